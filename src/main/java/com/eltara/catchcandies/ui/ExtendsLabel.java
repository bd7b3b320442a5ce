package com.eltara.catchcandies.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.BitmapFont.BitmapFontData;
import com.badlogic.gdx.graphics.g2d.BitmapFontCache;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.scenes.scene2d.ui.Widget;
import com.badlogic.gdx.utils.Align;

/**
 * 文本标签. Unlike a scene2d Label it can be built before any font exists: the style comes later
 * through setStyle, and until then the label draws nothing and measures 0.
 * The text is placed by the alignment inside the label's size; with center alignment and no size,
 * (x, y) is the centre of the text. setScale does not affect drawing; setFontScale does.
 */
public class ExtendsLabel extends Widget {
	private static final Color	tempColor		= new Color();

	private LabelStyle			style;
	private final StringBuilder	text			= new StringBuilder();
	private int					alignment		= Align.left;
	private float				fontScaleX		= 1, fontScaleY = 1;
	private final GlyphLayout	layout			= new GlyphLayout();
	private BitmapFontCache		cache;
	private boolean				layoutInvalid	= true;

	public ExtendsLabel() {
	}

	public void setStyle(LabelStyle style) {
		this.style = style;
		if (cache == null || cache.getFont() != style.font) cache = style.font.newFontCache();
		textChanged();
	}

	/** Copies the characters, so the caller may reuse its builder. */
	public void setText(CharSequence newText) {
		text.setLength(0);
		text.append(newText);
		textChanged();
	}

	/** An {@link Align} value; 1 is center. Multi-line text is aligned line by line as well. */
	public void setAlignment(int alignment) {
		this.alignment = alignment;
		textChanged();
	}

	public void setFontScale(float fontScale) {
		fontScaleX = fontScale;
		fontScaleY = fontScale;
		textChanged();
	}

	private void textChanged() {
		layoutInvalid = true;
		invalidateHierarchy();
	}

	/** Size of the text at the current font scale; width and height are 0 while there is no style. */
	public GlyphLayout getTextBounds() {
		if (layoutInvalid && style != null) {
			layoutInvalid = false;
			// The font is shared, so its scale is only borrowed for the layout.
			BitmapFontData data = style.font.getData();
			float oldScaleX = data.scaleX, oldScaleY = data.scaleY;
			data.setScale(fontScaleX, fontScaleY);
			// With target width 0 the lines start at x 0 (left), end at 0 (right) or are centred on 0.
			layout.setText(style.font, text, 0, text.length(), Color.WHITE, 0, alignment, false, null);
			cache.setText(layout, 0, 0);
			data.setScale(oldScaleX, oldScaleY);
		}
		return layout;
	}

	@Override
	public float getPrefWidth() {
		return getTextBounds().width;
	}

	@Override
	public float getPrefHeight() {
		return getTextBounds().height;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		if (style == null) return;
		GlyphLayout bounds = getTextBounds();
		float x = getX(), y = getY();
		if ((alignment & Align.right) != 0)
			x += getWidth();
		else if ((alignment & Align.left) == 0) x += getWidth() / 2;
		// The cache's y is the top of the text.
		if ((alignment & Align.top) != 0)
			y += getHeight();
		else if ((alignment & Align.bottom) != 0)
			y += bounds.height;
		else
			y += (getHeight() + bounds.height) / 2;

		Color color = tempColor.set(getColor());
		color.a *= parentAlpha;
		cache.tint(color.mul(style.fontColor));
		cache.setPosition(x, y);
		cache.draw(batch);
	}

	public static class LabelStyle {
		public BitmapFont	font;
		public Color		fontColor;

		public LabelStyle(BitmapFont font, Color fontColor) {
			this.font = font;
			this.fontColor = fontColor;
		}
	}
}
