/*
 * Plain data holder for a name, count, position and description, each with a getter and setter and
 * no checks. setEnabled takes a flag but stores nothing, so no enabled state can be read back.
 */
package com.quanelio.learnchinese.model;

public class Item {
    private String name;
    private int count;
    private int position;
    private String description;

    public Item(){

    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }


    public String getDescription(){
        return description;
    }

    public int getPosition() {
        return position;
    }

    public void setName(String name){
        this.name = name;
    }
    public void setCount(int count){
        this.count = count;
    }
    public void setEnabled( boolean enabled){
    }
    public void setDescription(String description){
        this.description = description;
    }
    public void setPosition(int position){
        this.position = position;
    }
}
