/*
 * Global holder for every image, sound and the music track, filled by LoadingScreen.update and
 * read by the screens. Each field stays null until that load runs, so no screen may touch them
 * earlier.
 */
package com.lanrilin.boomdefuser;

import com.badlogic.androidgames.framework.Music;
import com.badlogic.androidgames.framework.Pixmap;
import com.badlogic.androidgames.framework.Sound;

public class Assets {
    public static Pixmap logo;
    public static Pixmap background;
    public static Pixmap buttons;
    public static Pixmap wiresMenu;
    public static Pixmap timer;
    public static Pixmap shadow;
    public static Pixmap leds;
    /**
     * Holds an image loaded from VibroNSounds.png, not a sound.
     */
    public static Pixmap vibroSound;
    public static Pixmap pauseBtn;
    public static Pixmap numbers;
    public static Pixmap wiresGreen;
    public static Pixmap wiresRed;
    public static Pixmap wiresBlue;
    public static Pixmap wiresWhite;
    public static Pixmap wiresYellow;
    public static Pixmap arrow;
    public static Pixmap defuseButton;
    public static Pixmap defuseButtonBg;  
    public static Pixmap pauseBG;
    public static Pixmap resumeQuit;
    /**
     * Loaded as Music, not Sound; MainMenuScreen loops it and stops it when sound is off or the
     * game pauses.
     */
    public static Music heartbeat;
    public static Sound explosion;
    public static Sound click;
    public static Sound win;
    public static Sound wrong;
    public static Sound beep;
    public static Sound disarm;
    public static Sound leftRight;
    public static Pixmap boomBG;
    public static Pixmap nextMenuButtons;
    public static Pixmap nextMenuTitle;
    public static Pixmap gameOverTitle;
    public static Pixmap playAgainButton;
    public static Pixmap bonusTimeAndSaveMe;
    public static Pixmap stopWatch;
    public static Pixmap saveMe;
    public static Pixmap saveMeBtn;
    public static Pixmap backBtn;
    public static Pixmap highscoreBG;
    public static Pixmap help;
    public static Pixmap rateBtn;
    public static Pixmap version;
    /**
     * Same Logo.png as logo but in ARGB8888; the idle menu draws this one, while the sliding menu
     * draws logo.
     */
    public static Pixmap logoAnimation;

}
