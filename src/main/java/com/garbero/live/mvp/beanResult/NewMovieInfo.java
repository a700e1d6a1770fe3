/*
 * Serializable wrapper placing one NewMovie at a sequence position; the sequence is stored as
 * given and not checked for uniqueness.
 */
package com.garbero.live.mvp.beanResult;

import java.io.Serializable;

public class NewMovieInfo implements Serializable {
    private NewMovie movie;

    private int sequence;

    public NewMovie getMovie() {
        return movie;
    }

    public int getSequence() {
        return sequence;
    }

    public void setMovie(NewMovie movie) {
        this.movie = movie;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }
}
