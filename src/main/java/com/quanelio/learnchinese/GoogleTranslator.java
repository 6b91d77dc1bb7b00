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
     * Sends one request per call with no timeout set and returns the translated segments joined.
     */
    private String translateText(String sourceLang, String targetLang, String text) throws IOException, JSONException {
        String urlStr = host + "/translate_a/single?client=gtx&" +
                "sl=" + sourceLang +
                "&tl=" + targetLang +
                "&dt=t&q=" + URLEncoder.encode(text, "UTF-8");

        URL url = new URL(urlStr);
        HttpURLConnection con = (HttpURLConnection) url.openConnection();
        con.setRequestProperty("User-Agent", "Mozilla/5.0");

        StringBuffer response = new StringBuffer();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()))) {
            String inputLine;

            while ((inputLine = in.readLine()) != null) {
                response.append(inputLine);
            }
        } finally {
            con.disconnect();
        }

        return parseTranslation(response.toString());
    }

    /**
     * The reply is nested arrays; element [0][i][0] is the translated piece of segment i (one per
     * sentence or line). A reply of a different shape throws JSONException or ClassCastException.
     */
    private String parseTranslation(String response) throws JSONException {
        JSONArray jsonArray = new JSONArray(response);
        JSONArray segments = (JSONArray) jsonArray.get(0);
        StringBuilder translatedText = new StringBuilder();
        for (int i = 0; i < segments.length(); i++) {
            translatedText.append(((JSONArray) segments.get(i)).get(0));
        }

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
