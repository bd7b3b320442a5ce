/*
 * Pools score labels. The constructor makes 15, and initTexture loads the score font and gives its
 * style to every label in the pool. obtainScoreLabel pops a label or makes a new one when the pool
 * is empty. freeScoreLabel resets a label and pushes it back. initTexture must run before any new
 * label is made, or that label gets a null style.
 */
package com.eltara.catchcandies.world;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.utils.Array;
import com.eltara.catchcandies.textures.GameScreenTextures;
import com.eltara.catchcandies.ui.ExtendsLabel;

public class ScoreManager 
{
	public static final int CACHE_NUM = 15;
	/**
	 * An unordered Array, because the pool only pops from the end and appends, so order never
	 * matters.
	 */
	private Array<ScoreLabel> scoreLabelAry = new Array<ScoreLabel>(false, CACHE_NUM);
	private BitmapFont scoreFont;
	private ExtendsLabel.LabelStyle scoreLabelStyle;
	
	public ScoreManager()
	{
		for (int i = 0; i < CACHE_NUM; i++)
		{
			scoreLabelAry.add(new ScoreLabel(this));
		}
	}
	
	public void initTexture(GameScreenTextures textures)
	{
		scoreFont = new BitmapFont(Gdx.files.internal("score.fnt"), textures.scoreTexReg, false);
		scoreLabelStyle = new ExtendsLabel.LabelStyle(scoreFont, Color.WHITE);
		// Styles only the labels in the pool at this moment. Labels made later get the style in
		// obtainScoreLabel.
		for (int i = 0; i < scoreLabelAry.size; i++)
		{
			scoreLabelAry.get(i).setStyle(scoreLabelStyle);
		}
	}
	
	public ScoreLabel obtainScoreLabel()
	{
		ScoreLabel label;
		if (scoreLabelAry.size > 0) 
			label = scoreLabelAry.pop();
		else 
		{
			label = new ScoreLabel(this);
			// Labels made here join the pool when freed, so the pool can grow past CACHE_NUM.
			label.setStyle(scoreLabelStyle);
		}
		return label;
	}
	
	public void freeScoreLabel(ScoreLabel label)
	{
		label.reset();
		scoreLabelAry.add(label);
	}
}
