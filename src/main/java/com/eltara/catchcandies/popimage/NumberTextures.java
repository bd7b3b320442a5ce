/*
 * Maps single-character keys to texture regions so that strings of digits and signs can be drawn
 * glyph by glyph and measured. initTexture stores region i under the digit string i, and the
 * optional sign regions under "+", "-", "x", "$" and "s". The width and height helpers look each
 * character up, so every character measured must have a region.
 */
package com.eltara.catchcandies.popimage;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.ObjectMap;

public class NumberTextures {
	/**
	 * Gap in pixels placed between adjacent glyphs; it is static, so changing it affects every
	 * instance.
	 */
	public static int spanX = 1;
	private ObjectMap<String, TextureRegion> numMap;
	
	public NumberTextures() {
		numMap = new ObjectMap<String, TextureRegion>();
	}

	public void initTexture(TextureRegion[] regionAry, TextureRegion addReg,
			TextureRegion subReg, TextureRegion mulReg, TextureRegion dollarReg, TextureRegion secReg) {
		int len = regionAry.length;
		for(int i = 0; i < len; i++) {
			numMap.put(String.valueOf(i), regionAry[i]);
		}
		if(addReg != null)
			numMap.put("+", addReg);
		if(subReg != null)
			numMap.put("-", subReg);
		if(mulReg != null)
			numMap.put("x", mulReg);
		if(dollarReg != null)
			numMap.put("$", dollarReg);
		if(secReg != null)
			numMap.put("s", secReg);
	}
	
	public void putKeyValue(String key, TextureRegion tr) {
		numMap.put(key, tr);
	}
	
	public TextureRegion getRegion(String key) {
		return numMap.get(key);
	}
	
	/**
	 * 根据文本取得总宽度
	 * @param str 符号为字符，而非字符串
	 * @return
	 */
	public float getNumWidth(String str) {
		// Sums glyph widths plus one gap between each, e.g. widths 12, 10 and 14 give 12+1+10+1+14
		// = 38; an empty string gives -spanX.
		float sumWidth = 0;
		int len = str.length();
		for(int i = 0; i < len; i++) {		
			TextureRegion tr = getRegion(String.valueOf(str.charAt(i)));
			sumWidth += tr.getRegionWidth();
			sumWidth += spanX;
		}
		sumWidth -= spanX;
		return sumWidth;
	}
	
	/**
	 * 根据字符取得宽度
	 * @param ch 字符形式
	 * @return
	 */
	public float getNumWidth(char ch) {
		return getRegion(String.valueOf(ch)).getRegionWidth();
	}
	
	/**
	 * 根据字符取得高度
	 * @param ch 字符形式
	 * @return
	 */
	public float getNumHeight(char ch) {
		return getRegion(String.valueOf(ch)).getRegionHeight();
	}
	
	/**
	 * 取得文本中的最大高度
	 * @param str
	 * @return
	 */
	public float getMaxHeight(String str) {
		// Starts at -1, which is what an empty string returns.
		float max = -1;
		for(int i = 0, len = str.length(); i < len; i++) {
			float h = getRegion(str.substring(i, i+1)).getRegionHeight();
			if(max < h) {
				max = h;
			}
		}
		return max;
	}
}
