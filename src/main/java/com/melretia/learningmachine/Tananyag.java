/*
 * Holds one line of a subject file as the title a list row shows.
 */
package com.melretia.learningmachine;

public class Tananyag {

    public String title2;

    public Tananyag(String title2){

        this.title2 = title2;

    }

}
