/*
 * Draws one animation frame by owning one ElementPlayer per element of a Frame and forwarding
 * every draw, lookup and region change to them. The constructor builds the players once from the
 * frame data. Each drawFrame overload then walks them from the last element to the first, so
 * element 0 goes to the batch after all the others.
 */
package com.dalralio.frame.flash;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;

public class FramePlayer {		
	
	/**
	 * Same order and length as frame.elements, so index i plays element i.
	 */
	private ElementPlayer[] elementPlayers;
	
	public FramePlayer(Frame frame, 
					   TextureAtlas texture,
					   FlashPlayer flashPlayer){
		elementPlayers = new ElementPlayer[frame.elementsNumber];		
		for(int i = 0; i < frame.elementsNumber; i++){			
			elementPlayers[i] = new ElementPlayer(frame.elements[i], 
												  texture,
												  flashPlayer);
		}			
	}
	
	public void drawFrame(Batch batcher, Vector2 position, float alphaMultiplier){
		// Reverse order: the highest index is drawn first and index 0 last, so lower indices end
		// up over higher ones. Every other drawFrame overload keeps this order.
		for(int i = elementPlayers.length - 1; i >= 0; i--)
			elementPlayers[i].drawElement(batcher, position, alphaMultiplier);
	}
	
	public void drawFrame(Batch batcher, float x, float y, float alphaMultiplier){
		for(int i = elementPlayers.length - 1; i >= 0; i--)
			elementPlayers[i].drawElement(batcher, x, y, alphaMultiplier);
	}
	
	public void drawFrame(Batch batcher, Vector2 position, float rotation_x, float rotation_y, float rotation, float alphaMultiplier){
		for(int i = elementPlayers.length - 1; i >= 0; i--)
			elementPlayers[i].drawElement(batcher, position, rotation_x, rotation_y, rotation, alphaMultiplier);
	}
	
	public void drawFrame(Batch batcher, float x, float y, float rotation_x, float rotation_y, float rotation, float alphaMultiplier){
		for(int i = elementPlayers.length - 1; i >= 0; i--)
			elementPlayers[i].drawElement(batcher, x, y, rotation_x, rotation_y, rotation, alphaMultiplier);
	}
	
	public void drawFrame(Batch batcher, float x, float y, float rotation_x, float rotation_y, float rotation, float scaleX, float scaleY, float selfRotation, float alphaMultiplier){
		for(int i = elementPlayers.length - 1; i >= 0; i--)
			elementPlayers[i].drawElement(batcher, x, y, rotation_x, rotation_y, rotation, scaleX, scaleY, selfRotation, alphaMultiplier);
	}
	
	/**
	 * Linear search by each element's texture name. It returns the first match, or null when
	 * nothing matches or the frame has no elements. A null elementName throws NullPointerException
	 * because equals is called on it.
	 */
	public ElementPlayer findElementPlayer(String elementName){
		for(int i = 0; i < elementPlayers.length; i++){			
			if(elementName.equals(elementPlayers[i].element.textureName))
				return elementPlayers[i];
		}
		return null;
	}
	
	/**
	 * Passes the same atlas and region name to every element of this frame.
	 */
	public void changeRegion(TextureAtlas texture, String regionName){
		for(int i = 0; i < elementPlayers.length; i++){			
			elementPlayers[i].changeRegion(texture, regionName);
		}		
	}	
}
