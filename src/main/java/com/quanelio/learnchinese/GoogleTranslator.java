package com.quanelio.learnchinese;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;

public class GoogleTranslator {

    /**
     * Scheme and host of the translation server, used by every request URL the app builds.
     */
    public static String host = "https://translate.googleapis.com";

    /**
     * Sends one request per call with no timeout set and returns only the first translated
     * segment.
     */
    private String translateText(String sourceLang, String targetLang, String text) throws IOException, JSONException {
        String urlStr = host + "/translate_a/single?client=gtx&" +
                "sl=" + sourceLang +
                "&tl=" + targetLang +
                "&dt=t&q=" + URLEncoder.encode(text, "UTF-8");

        URL url = new URL(urlStr);
        HttpURLConnection con = (HttpURLConnection) url.openConnection();
        con.setRequestProperty("User-Agent", "Mozilla/5.0");

        BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()));
        String inputLine;
        StringBuffer response = new StringBuffer();

        while ((inputLine = in.readLine()) != null) {
            response.append(inputLine);
        }
        in.close();

        return parseTranslation(response.toString());
    }

    /**
     * The reply is nested arrays; element [0][0][0] is the first translated piece. A reply of a
     * different shape throws JSONException or ClassCastException.
     */
    private String parseTranslation(String response) throws JSONException {
        JSONArray jsonArray = new JSONArray(response);
        JSONArray jsonArray2 = (JSONArray) jsonArray.get(0);
        JSONArray jsonArray3 = (JSONArray) jsonArray2.get(0);
        Object translatedText = jsonArray3.get(0);

        return translatedText.toString();
    }

    /**
     * true translates "it" to "en" and false translates "en" to "it"; a null Boolean throws on
     * unboxing.
     */
    public String translate(Boolean direction, String text) throws IOException, JSONException {
        if (direction) { // If true, translate from Italian to English
            return translateText("it", "en", text);
        } else { // If false, translate English to Italian
            return translateText("en", "it", text);
        }
    }

}
