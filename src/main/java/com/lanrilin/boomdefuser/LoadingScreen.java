/*
 * Loads every asset into Assets in one blocking pass on the first update, then reads settings and
 * hands control to the main menu, so this screen draws nothing of its own.
 */
package com.lanrilin.boomdefuser;

import com.badlogic.androidgames.framework.Game;
import com.badlogic.androidgames.framework.Graphics;
import com.badlogic.androidgames.framework.Graphics.PixmapFormat;
import com.badlogic.androidgames.framework.Screen;

public class LoadingScreen extends Screen
{
	public LoadingScreen(Game game)
	{
		super(game);
	}
	
	@Override
	public void update(float deltaTime)
	{
		// All loads run inside the first update call, which blocks that frame until every file is
		// read; the screen switches away at the end.
		Graphics g = game.getGraphics();
		
		// The background is opaque, so it uses RGB565 without alpha; the next few menu images use
		// ARGB4444 and the rest full ARGB8888.
		Assets.background = g.newPixmap("bg.png", PixmapFormat.RGB565);
		Assets.logo = g.newPixmap("Logo.png", PixmapFormat.ARGB4444);
		Assets.buttons = g.newPixmap("MenuButtons.png", PixmapFormat.ARGB4444);
		Assets.wiresMenu = g.newPixmap("WiresMenu.png", PixmapFormat.ARGB4444);
		
		Assets.timer = g.newPixmap("Timer.png", PixmapFormat.ARGB8888);
		Assets.leds = g.newPixmap("Leds.png", PixmapFormat.ARGB8888);
		Assets.numbers = g.newPixmap("Numbers.png", PixmapFormat.ARGB8888);
		Assets.pauseBtn = g.newPixmap("PauseButton.png", PixmapFormat.ARGB8888);
		Assets.pauseBG = g.newPixmap("PauseBG.png", PixmapFormat.ARGB8888);
		Assets.resumeQuit = g.newPixmap("ResumeQuit.png", PixmapFormat.ARGB8888);
		
		Assets.vibroSound = g.newPixmap("VibroNSounds.png", PixmapFormat.ARGB8888);
		Assets.wiresGreen = g.newPixmap("WiresGreen.png", PixmapFormat.ARGB8888);
		Assets.wiresRed = g.newPixmap("WiresRed.png", PixmapFormat.ARGB8888);
		Assets.wiresBlue = g.newPixmap("WiresBlue.png", PixmapFormat.ARGB8888);
		Assets.wiresWhite = g.newPixmap("WiresWhite.png", PixmapFormat.ARGB8888);
		Assets.wiresYellow = g.newPixmap("WiresYellow.png", PixmapFormat.ARGB8888);
		
		Assets.shadow = g.newPixmap("Shadow.png", PixmapFormat.ARGB8888);
		Assets.arrow = g.newPixmap("Arrows.png", PixmapFormat.ARGB8888);
		Assets.defuseButton = g.newPixmap("DefuseButton.png", PixmapFormat.ARGB8888);
		Assets.defuseButtonBg = g.newPixmap("DefuseButtonBG.png", PixmapFormat.ARGB8888);
		
		Assets.boomBG = g.newPixmap("BoomBG.png", PixmapFormat.ARGB8888);
		
		Assets.nextMenuButtons = g.newPixmap("NextMenuButtons.png", PixmapFormat.ARGB8888);
		Assets.nextMenuTitle = g.newPixmap("NextMenuTitle.png", PixmapFormat.ARGB8888);		
		Assets.gameOverTitle = g.newPixmap("GameOverTitle.png", PixmapFormat.ARGB8888);
		Assets.playAgainButton = g.newPixmap("PlayAgain.png", PixmapFormat.ARGB8888);		
		
		Assets.bonusTimeAndSaveMe = g.newPixmap("BonusTimeNSaveMe.png", PixmapFormat.ARGB8888);		
		Assets.stopWatch = g.newPixmap("StopWatch.png", PixmapFormat.ARGB8888);
		Assets.saveMe = g.newPixmap("SaveMe.png", PixmapFormat.ARGB8888);
		Assets.saveMeBtn = g.newPixmap("SaveMeBtn.png", PixmapFormat.ARGB8888);
		
		Assets.backBtn = g.newPixmap("BackButton.png", PixmapFormat.ARGB8888);
		Assets.highscoreBG = g.newPixmap("HighscoreBG.png", PixmapFormat.ARGB8888);
		
		Assets.help = g.newPixmap("help.png", PixmapFormat.ARGB8888);
		
		Assets.rateBtn = g.newPixmap("Rate.png", PixmapFormat.ARGB8888);
		
		Assets.version = g.newPixmap("Version.png", PixmapFormat.ARGB8888);
			
		// Short effects are loaded as Sound objects, played through calls such as
		// Assets.click.play(1) in the menu.
		Assets.explosion = game.getAudio().newSound("explosion.ogg");
		Assets.click = game.getAudio().newSound("click.ogg");
		Assets.leftRight = game.getAudio().newSound("left_right.ogg");
		Assets.win = game.getAudio().newSound("win.ogg");
		Assets.wrong = game.getAudio().newSound("wrong.ogg");
		Assets.disarm = game.getAudio().newSound("disarm.ogg");
		Assets.beep = game.getAudio().newSound("beep.ogg");
		
		// Heartbeat is the only Music asset, and the main menu loops it.
		Assets.heartbeat = game.getAudio().newMusic("heartbeat.ogg");
		
		// Second copy of Logo.png at ARGB8888, kept apart from the ARGB4444 logo.
		Assets.logoAnimation = g.newPixmap("Logo.png", PixmapFormat.ARGB8888);
		
		
		
		// Settings must be loaded before the menu exists, since MainMenuScreen.update reads
		// Settings.soundEnabled on its first frame.
		Settings.load(game.getFileIO());
		// Switching screens comes last so every Assets field is set before the menu draws.
		game.setScreen(new MainMenuScreen(game));
	}
	
	/**
	 * Nothing is drawn while loading.
	 */
	@Override
	public void present(float deltaTime)
	{

		
	}
	
	/**
	 * Pause, resume and dispose have nothing to do, since the screen holds no state of its own.
	 */
	@Override
	public void pause()
	{
		
	}
	
	@Override
	public void resume()
	{
		
	}
	
	@Override
	public void dispose()
	{
		
	}
}
