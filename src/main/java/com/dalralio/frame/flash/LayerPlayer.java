/*
 * Plays one timeline layer: it builds one FramePlayer per frame of a Layer and draws whichever
 * frame index the caller passes in. The class keeps no playhead of its own. The caller stores the
 * current frame index and passes it, with the elapsed run time, to the updataLayer methods, which
 * step it forward or back by at most one frame. The caller then passes the result to drawLayer.
 * The drawLayerEnd overloads draw the final frame, and changeRegion forwards a region swap to
 * every frame.
 */
package com.dalralio.frame.flash;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;

public class LayerPlayer {		

	public Layer layer;	
	/**
	 * Indexed like layer.frames. drawLayer indexes it directly, so frameindex must be in [0,
	 * layer.framesNumber) or an ArrayIndexOutOfBoundsException is thrown.
	 */
	private FramePlayer[] framePlayers;
	
	public LayerPlayer(	Layer layer, 
						TextureAtlas texture,
						FlashPlayer flashPlayer){
		this.layer = layer;
		framePlayers = new FramePlayer[layer.framesNumber];
		for(int i = 0; i < layer.framesNumber; i++){
			framePlayers[i] = new FramePlayer(layer.frames[i], 
											  texture,
											  flashPlayer);
		}
	}
	
	public void drawLayer(Batch batcher, Vector2 position, int frameindex, float alphaMultiplier){
		framePlayers[frameindex].drawFrame(batcher, position, alphaMultiplier);
	}
	
	public void drawLayer(Batch batcher, float x, float y, int frameindex, float alphaMultiplier){
		framePlayers[frameindex].drawFrame(batcher, x, y, alphaMultiplier);
	}
	
	public void drawLayer(Batch batcher, Vector2 position, float rotation_x, float rotation_y, float rotation, int frameindex, float alphaMultiplier){
		framePlayers[frameindex].drawFrame(batcher, position, rotation_x, rotation_y, rotation, alphaMultiplier);
	}
	
	public void drawLayer(Batch batcher, float x, float y, float rotation_x, float rotation_y, float rotation, int frameindex, float alphaMultiplier){
		framePlayers[frameindex].drawFrame(batcher, x, y, rotation_x, rotation_y, rotation, alphaMultiplier);
	}
	
	public void drawLayer(Batch batcher, float x, float y, float rotation_x, float rotation_y, float rotation, float scaleX, float scaleY, float selfRotation, int frameindex, float alphaMultiplier){
		framePlayers[frameindex].drawFrame(batcher, x, y, rotation_x, rotation_y, rotation, scaleX, scaleY, selfRotation, alphaMultiplier);
	}
	
	public void drawLayerEnd(Batch batcher, Vector2 position, float alphaMultiplier){
		// The index is layer.framesNumber - 1; for a layer with zero frames that is -1 and throws.
		framePlayers[layer.framesNumber - 1].drawFrame(batcher, position, alphaMultiplier);
	}
	
	public void drawLayerEnd(Batch batcher, float x, float y, float alphaMultiplier){
		framePlayers[layer.framesNumber - 1].drawFrame(batcher, x, y, alphaMultiplier);
	}
	
	public void drawLayerEnd(Batch batcher, Vector2 position, float rotation_x, float rotation_y, float rotation, float alphaMultiplier){
		framePlayers[layer.framesNumber - 1].drawFrame(batcher, position, rotation_x, rotation_y, rotation, alphaMultiplier);
	}
	
	public void drawLayerEnd(Batch batcher, float x, float y, float rotation_x, float rotation_y, float rotation, float alphaMultiplier){
		framePlayers[layer.framesNumber - 1].drawFrame(batcher, x, y, rotation_x, rotation_y, rotation, alphaMultiplier);
	}
	
	public void drawLayerEnd(Batch batcher, float x, float y, float rotation_x, float rotation_y, float rotation, float scaleX, float scaleY, float selfRotation, float alphaMultiplier){
		framePlayers[layer.framesNumber - 1].drawFrame(batcher, x, y, rotation_x, rotation_y, rotation, scaleX, scaleY, selfRotation, alphaMultiplier);
	}

	// return frame index
	public int updataLayer(float runTime, int frameindex){
		if(runTime >= layer.frames[frameindex].endTime)
			frameindex++;
		return (frameindex >= layer.framesNumber)?(layer.framesNumber - 1):frameindex;	
	}
	
	/**
	 * Moves back one frame when runTime is at or before the current frame's startTime, clamped at
	 * 0. Example: frameindex 0 with runTime 0 gives -1, returned as 0. inScreen takes no part, so
	 * the result equals the two-argument overload's.
	 */
	public int updataLayerBack(float runTime, boolean inScreen, int frameindex){
		if(runTime <= layer.frames[frameindex].startTime)
			frameindex--;
		return (frameindex < 0)?0:frameindex;	
	}
	
	// return frame index
	public int updataLayerBack(float runTime, int frameindex){
		if(runTime <= layer.frames[frameindex].startTime)
			frameindex--;		
		return (frameindex < 0)?0:frameindex;
	}
	
	public ElementPlayer findElementPlayer(String elementName){
		return null;
	}
	
	public void changeRegion(TextureAtlas texture, String regionName){
		for(int i = 0; i < layer.framesNumber; i++){
			framePlayers[i].changeRegion(texture, regionName);
		}
	}	
}
