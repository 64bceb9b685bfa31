/*
 * Holds a single title string in a public field set by the constructor.
 */
package com.melretia.learningmachine;

public class Tantargy {

    public String title;

    public Tantargy(String title){

        this.title = title;

    }

}
