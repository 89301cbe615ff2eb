/*
 * Keeps the sound and vibration flags and a ten-entry descending score table in static fields
 * shared across the game. These are stored one value per line in the ".boomdefuser" file, and load
 * reads them back in the same order that save writes them. addScore changes the table only in
 * memory, so save must run afterwards to keep the change.
 */
package com.lanrilin.boomdefuser;

import com.badlogic.androidgames.framework.FileIO;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class Settings {
    public static boolean soundEnabled = true;
    public static boolean vibroEnabled = true;
    public static int[] highscoresDefault = new int[] { 3000, 2500, 2000, 1500, 1000, 800,
            600, 400, 200, 100 };
    
    /**
     * Starts all zero, so the first scores above zero take the top places.
     */
    public static int[] yourHighscores = new int[10];
    
    public static void load(FileIO files) {
    	BufferedReader in = null;
        try {
            in = new BufferedReader(new InputStreamReader(
                    files.readFile(".boomdefuser")));
            soundEnabled = Boolean.parseBoolean(in.readLine());
            vibroEnabled = Boolean.parseBoolean(in.readLine());
            // If the file is short, readLine returns null, which parseInt rejects, so loading
            // stops there and earlier entries keep the values already parsed.
            for (int i = 0; i < yourHighscores.length; i++) {
                yourHighscores[i] = Integer.parseInt(in.readLine());
            }
        } catch (IOException e) {
        } catch (NumberFormatException e) {
        } finally {
            try {
            	if (in != null)
            		in.close();
            } catch (IOException e) {
            }
        }
    }

    public static void save(FileIO files) {
    	BufferedWriter out = null;
        try {
            out = new BufferedWriter(new OutputStreamWriter(
                    files.writeFile(".boomdefuser")));
            out.write(Boolean.toString(soundEnabled));
            out.write("\n");
            out.write(Boolean.toString(vibroEnabled));
            out.write("\n");
            for (int i = 0; i < yourHighscores.length; i++) {
                out.write(Integer.toString(yourHighscores[i]));
                out.write("\n");
            }
        } catch (IOException e) {
        } finally {
            try {
                if (out != null)
                	out.close();
            } catch (IOException e) {
            }
        }
    }

    public static void addScore(int result) {
        for (int i = 0; i < yourHighscores.length; i++) {
            // The strict comparison places a tie after the existing equal score; for example, with
            // a table of 500, 300, 0… and a result of 400, the new score goes in at index 1.
            if (yourHighscores[i] < result) {
                // Shifts entries down from the end to free slot i, dropping the last score.
                for (int j = yourHighscores.length - 1; j > i; j--)
                    yourHighscores[j] = yourHighscores[j - 1];
                yourHighscores[i] = result;
                break;
            }
        }
    }
}
