/*
 * Draws one animation element as a textured quad in one of three ways: at its stored vertices
 * offset by a position, rotated about a pivot, or as a scaled and rotated rectangle. The
 * constructor looks up the element's region through a static cache keyed by texture name, so
 * instances that share a name share one region object until changeRegion or defaultRegion replaces
 * it for a single instance. Each draw may tint the batch by the element's alpha times the
 * caller's, draws through BatchDraw, and then sets the tint back to the caller's alpha.
 */
package com.dalralio.frame.flash;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.ObjectMap;

public class ElementPlayer {
	public Element element;
	public TextureRegion textureRegion;
	/**
	 * Shared by all instances and never cleared. The first atlas that supplies a name decides the
	 * region that every later element with that name uses, whichever atlas it is given.
	 */
	public static ObjectMap<String,TextureRegion>  textureRegionMap = new ObjectMap<String,TextureRegion>();
	public ElementPlayer(Element element,TextureAtlas texture,FlashPlayer flashPlayer){
		this.element = element;
		// If the atlas lacks the name, nothing is cached and textureRegion stays null, so every
		// draw skips the texture and only adjusts the tint.
		if(textureRegionMap.get(element.textureName, null) == null)
		{
			TextureRegion found = texture.findRegion(element.textureName);
			if(found != null){
				textureRegion = new TextureRegion(found);
				textureRegionMap.put(element.textureName, textureRegion);
			}
		}else{
			textureRegion = textureRegionMap.get(element.textureName, null);
		}
	}
	public void drawElement(Batch batcher,Vector2 position,float alphaMultiplier){
		drawElement(batcher,position.x,position.y,alphaMultiplier);
	}
	public void drawElement(Batch batcher,float x,float y,float alphaMultiplier){
		// Example: element alpha 0.5 and caller alpha 0.8 tint the quad at 0.4. Afterwards the
		// tint goes back to 0.8 rather than to opaque, so the caller's own tint remains for what
		// it draws next.
		if(element.alphaMultiplier != 1.0f || alphaMultiplier != 1.0f)
			batcher.setColor(1, 1, 1, element.alphaMultiplier*alphaMultiplier);

		if(textureRegion != null)
			BatchDraw.draw(batcher, textureRegion, 
					element.vertex4.x0 + x, element.vertex4.y0 + y,
					element.vertex4.x1 + x, element.vertex4.y1 + y,
					element.vertex4.x2 + x, element.vertex4.y2 + y, 
					element.vertex4.x3 + x, element.vertex4.y3 + y);

		if(element.alphaMultiplier != 1.0f || alphaMultiplier != 1.0f)
			batcher.setColor(1, 1, 1, alphaMultiplier);
	}

	/**
	 * Scratch values shared by all instances. Each draw writes them before reading them, so
	 * nothing carries over between calls.
	 */
	public static float p1x,p1y,p2x,p2y,p3x,p3y,p4x,p4y;
	public static float x1,y1,x2,y2,x3,y3,x4,y4,cos,sin,fx,fy,fx2,fy2;
	public void drawElement(Batch batcher,Vector2 position,float rotation_x,float rotation_y,
			float rotation,float alphaMultiplier){
		drawElement(batcher,position.x,position.y,rotation_x,rotation_y,
				rotation,alphaMultiplier);
	}

	public void drawElement(Batch batcher,float x,float y,float rotation_x,float rotation_y,
			float rotation,float alphaMultiplier){
		// Only the element's own alpha triggers a tint change here. When it is 1, the batch keeps
		// whatever colour the caller set.
		if(element.alphaMultiplier != 1.0f)
			batcher.setColor(1, 1, 1, element.alphaMultiplier*alphaMultiplier);

		if(textureRegion != null){
			if(rotation != 0){
				cos = MathUtils.cosDeg(rotation); sin = MathUtils.sinDeg(rotation);
				// Vertices 0 to 2 are rotated by rotation degrees about (rotation_x, rotation_y).
				// The fourth corner is completed as a parallelogram, p1 + p3 - p2, instead of
				// rotating vertex 3. Example: pivot (0,0), rotation 90 and vertex 0 at (1,0) give
				// cos 0 and sin 1, so x1 = 0 and y1 = 1.
				x1 = (cos * (element.vertex4.x0 - rotation_x) - sin * (element.vertex4.y0 - rotation_y));
				y1 = (sin * (element.vertex4.x0 - rotation_x) + cos * (element.vertex4.y0 - rotation_y));
				x2 = (cos * (element.vertex4.x1- rotation_x) - sin * (element.vertex4.y1 - rotation_y));
				y2 = (sin * (element.vertex4.x1 - rotation_x) + cos * (element.vertex4.y1 - rotation_y));
				x3 = (cos * (element.vertex4.x2 - rotation_x) - sin * (element.vertex4.y2 - rotation_y));
				y3 = (sin * (element.vertex4.x2 - rotation_x) + cos * (element.vertex4.y2 - rotation_y));
				x4 =(x1 + (x3 - x2));
				y4 =(y3 - (y2 - y1));
				// The pivot is added back together with the offset, so the pivot stays fixed in
				// element coordinates.
				BatchDraw.draw(batcher, textureRegion, 
						x1 + x + rotation_x,y1 + y + rotation_y,
						x2 + x + rotation_x,y2 + y + rotation_y,
						x3 + x + rotation_x,y3 + y + rotation_y,
						x4 + x + rotation_x,y4 + y + rotation_y);
			}else{
				BatchDraw.draw(batcher, textureRegion, 
						element.vertex4.x0 + x,element.vertex4.y0 + y,
						element.vertex4.x1 + x,element.vertex4.y1 + y,
						element.vertex4.x2 + x,element.vertex4.y2 + y,
						element.vertex4.x3 + x,element.vertex4.y3 + y);
			}
		}
		if(element.alphaMultiplier != 1.0f)
			batcher.setColor(1, 1, 1, alphaMultiplier);
	}
	
	public void drawElement(Batch batcher,float x,float y,float rotation_x,float rotation_y,
			float rotation,float scaleX,float scaleY,float selfRotation,float alphaMultiplier){
		if(element.alphaMultiplier != 1.0f)
			batcher.setColor(1, 1, 1, element.alphaMultiplier*alphaMultiplier);

		if(textureRegion != null){
			// Only vertices 0 and 2 are read, as opposite corners of an axis-aligned rectangle
			// relative to the pivot. Example: vertex 0 (2,0), vertex 2 (4,3), pivot (0,0) and
			// scale 2 give corners (4,0), (4,6), (8,6), (8,0).
			fx = (element.vertex4.x0 - rotation_x);
			fy = (element.vertex4.y0 - rotation_y);
			fx2 = (element.vertex4.x2 - rotation_x);
			fy2 = (element.vertex4.y2 - rotation_y);
			if(scaleX != 1 || scaleY != 1){
				fx *= scaleX;fy *= scaleY;fx2 *= scaleX;fy2 *= scaleY;
			}
			p1x = fx;p1y = fy;p2x = fx; p2y = fy2;p3x = fx2; p3y = fy2; p4x = fx2;p4y = fy;
			if(rotation != 0){
				cos = MathUtils.cosDeg(rotation); sin = MathUtils.sinDeg(rotation);
				x1 = (cos * p1x - sin * p1y);
				y1 = (sin * p1x + cos * p1y);
				x2 = (cos * p2x- sin * p2y);
				y2 = (sin * p2x + cos * p2y);
				x3 = (cos * p3x - sin * p3y);
				y3 = (sin * p3x + cos * p3y);
				x4 =(x1 + (x3 - x2));
				y4 =(y3 - (y2 - y1));
				BatchDraw.drawSelfRotation(batcher, textureRegion, 
						x1 + x + rotation_x,y1 + y + rotation_y,
						x2 + x + rotation_x,y2 + y + rotation_y,
						x3 + x + rotation_x,y3 + y + rotation_y,
						x4 + x + rotation_x,y4 + y + rotation_y,selfRotation);
			}else{
				x1 = p1x;y1 = p1y;
				x2 = p2x;y2 = p2y;
				x3 = p3x;y3 = p3y;
				x4 = p4x; y4 = p4y;
				BatchDraw.drawSelfRotation(batcher, textureRegion, 
						x1 + x + rotation_x,y1 + y + rotation_y,
						x2 + x + rotation_x,y2 + y + rotation_y,
						x3 + x + rotation_x,y3 + y + rotation_y,
						x4 + x + rotation_x,y4 + y + rotation_y,selfRotation);
			}
		}
		if(element.alphaMultiplier != 1.0f)
			batcher.setColor(1, 1, 1, alphaMultiplier);
	}
	private static TextureRegion tempRegion;
	public void changeRegion(TextureAtlas texture,String name){
		// An unknown name leaves the current region in place. Only this instance changes, not the
		// cached shared region.
		tempRegion = texture.findRegion(name);
		if(tempRegion != null)
			textureRegion = tempRegion;
	}
	public void defaultRegion(TextureAtlas texture){
		// Looks the name up again without using the cache, and may set null, which makes later
		// draws skip the texture.
		textureRegion = texture.findRegion(element.textureName);
	}
}
