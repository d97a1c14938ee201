/*
 * Gson target for a Jamendo search response, with results holding the tracks as Music objects.
 */
package com.pelnolin.supermusic.bean;

import java.util.List;

/** Jamendo's answer to a track search. */
public class JamendoModel {
    public List<Music> results;
}
