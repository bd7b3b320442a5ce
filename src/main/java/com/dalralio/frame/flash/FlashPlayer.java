/*
 * Plays a layered animation. Each frame the caller advances the clock with updateRunTime or a
 * reverse variant, then calls a drawFlash or drawFlashRotation variant, which asks each
 * LayerPlayer for its frame index at runTime and draws that frame. The player starts stopped, so
 * play or rePlay must be called first. Drawing happens only while playing or paused, and pausing
 * only freezes the clock. LayerPlayer arrays are cached statically per FlashElements and shared by
 * every player of that animation, while run time, play state, end flag and per-layer frame indices
 * stay per instance.
 */
package com.dalralio.frame.flash;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.ObjectMap;

public class FlashPlayer implements Flash {
	public final FlashElements flashElement;
	public LayerPlayer[] layerPlayer;
	public int[] layerPlayerFrameIndex;   
	/**
	 * Static and never cleared, so changes to a cached LayerPlayer, such as changeRegion, reach
	 * every player built from the same FlashElements.
	 */
	public static ObjectMap<FlashElements,LayerPlayer[]>  layerPlayerMap = new ObjectMap<FlashElements,LayerPlayer[]>();
	public float alphaMultiplier = 1.0f;
	public Vector2 rotate =new Vector2(0,0);
	/**
	 * Values held in state. Drawing needs play or pause, and only play advances the clock.
	 */
	static final int play = 0, pause = 1,stop=2;
	/**
	 * Overwritten by every constructor. When false, a non-looping run that ends also stops the
	 * player, so nothing more is drawn; when true, the player stays in play and keeps drawing its
	 * end state.
	 */
	boolean inScreen = true;
	private int state;
	private boolean isLooping;
	public Vector2 position;
	/**
	 * Set when a non-looping run finishes. The draw methods then call drawLayerEnd instead of
	 * advancing frames, until play or rePlay clears it.
	 */
	boolean isEnd = false;
	/**
	 * The default listener does nothing; setEndListener replaces it.
	 */
	public FlashListener listener = new FlashListener(){
		@Override
		public void playerEnd() {
			
		}
	};
	
	public FlashPlayer(Fanimation fanimation,TextureAtlas texture,Vector2 position,boolean isLooping,boolean inScreen) {
		this(fanimation.flashElement,texture,position,isLooping,inScreen); 
	}

	public FlashPlayer(Fanimation fanimation,TextureAtlas texture,Vector2 position,boolean isLooping) {
		// Constructors without the flag pass inScreen false, and those without isLooping play
		// once.
		this(fanimation,texture,position,isLooping,false);
	}
	public FlashPlayer(Fanimation fanimation,TextureAtlas texture,Vector2 position) {
		this(fanimation,texture,position,false);
	}
	public FlashPlayer(Fanimation fanimation,TextureAtlas texture,boolean isLooping,boolean inScreen) {
		this(fanimation.flashElement,texture,isLooping,inScreen);
	}
	TextureAtlas texture;
	public FlashPlayer(FlashElements flashElement,TextureAtlas texture,Vector2 position,boolean isLooping,boolean inScreen) {
		this.flashElement = flashElement;
		this.texture = texture;
		this.isLooping = isLooping;
		this.inScreen = inScreen;
		this.state = stop;
		initLayerPlayer(flashElement,texture);
		// Copies the vector, so the caller's instance is not kept.
		this.position = new Vector2(position);
	}

	public FlashPlayer(FlashElements flashElement,TextureAtlas texture,boolean isLooping,boolean inScreen) {
		this.flashElement = flashElement;
		this.texture = texture;
		this.isLooping = isLooping;
		this.inScreen = inScreen;
		this.state = stop;
		initLayerPlayer(flashElement,texture);
		this.position = new Vector2();
	}

	public FlashPlayer(FlashElements flashElement,TextureAtlas texture,Vector2 position,boolean isLooping) {
		this(flashElement,texture,position,isLooping,false); 
	}

	public FlashPlayer(FlashElements flashElement,TextureAtlas texture,Vector2 position) {
		this(flashElement,texture,position,false);
	}

	private void initLayerPlayer(FlashElements flashElement,TextureAtlas texture) {
		// Frame indices stay per instance even when the LayerPlayers come from the cache, so
		// several players of one animation can sit at different frames.
		layerPlayerFrameIndex = new int[flashElement.layersNumer];
		if(layerPlayerMap.get(flashElement, null) == null){
			layerPlayer = new LayerPlayer[flashElement.layersNumer]; 
			for (int i = 0; i < flashElement.layersNumer; i++) {
				// The LayerPlayers are built with the first player of this FlashElements as owner.
				// Later players reuse them unchanged.
				layerPlayer[i] = new LayerPlayer(flashElement.layers[i], texture,this);
			}
			layerPlayerMap.put(flashElement, layerPlayer);
		}else{
			layerPlayer = layerPlayerMap.get(flashElement, null);
		}
	}
	public void drawFlash(Batch batcher 	) {
		drawFlash(batcher, position);
	}
	public void drawFlash(Batch batcher,Vector2 position) {
		drawFlash(batcher,position.x,position.y);
	}
	public void drawFlash(Batch batcher,float x,float y) {
		// Any alpha other than 1 tints the batch for all layers, and the tint is reset to opaque
		// white afterwards.
		if(alphaMultiplier != 1.0f)
			batcher.setColor(1, 1, 1, alphaMultiplier);

		if (state == play || state == pause) {
			// Layers are walked from the last index to the first, so layer 0 is submitted to the
			// batch last.
			for (int i = layerPlayer.length - 1; i >= 0; i--) {
				if (isEnd) {
					layerPlayer[i].drawLayerEnd(batcher,x,y,alphaMultiplier);
				} else {
					// The index returned for this runTime is stored and passed back in on the next
					// draw.
					layerPlayerFrameIndex[i] = layerPlayer[i].updataLayer(runTime,layerPlayerFrameIndex[i]);
					layerPlayer[i].drawLayer(batcher,x,y, layerPlayerFrameIndex[i],alphaMultiplier);
				}
			}
		}
		
		if(alphaMultiplier != 1.0f)
			batcher.setColor(1, 1, 1, 1);
	}
	public void drawFlashRotation(Batch batcher,float rotation_x,float rotation_y,
			float rotation) {
		drawFlashRotation(batcher, position,rotation_x,rotation_y,rotation);
	}
	
	public void drawFlashRotation(Batch batcher,float rotation_x,float rotation_y,
			float rotation,float scaleX,float scaleY,float selfRotation) {
		drawFlashRotation(batcher, position,rotation_x,rotation_y,rotation, scaleX, scaleY, selfRotation);
	}
	
	public void drawFlashRotation(Batch batcher,Vector2 position,float rotation_x,float rotation_y,
			float rotation) {
		drawFlashRotation(batcher,position.x,position.y,rotation_x,rotation_y,rotation);
	}
	
	public void drawFlashRotation(Batch batcher,Vector2 position,float rotation_x,float rotation_y,
			float rotation,float scaleX,float scaleY,float selfRotation) {
		drawFlashRotation(batcher,position.x,position.y,rotation_x,rotation_y,rotation, scaleX, scaleY, selfRotation);
	}
	public void drawFlashRotation(Batch batcher,float x,float y,
			float rotation_x,float rotation_y,float rotation) {
		if(alphaMultiplier != 1.0f)
			batcher.setColor(1, 1, 1, alphaMultiplier);
		
		if (state == play || state == pause) {
			for (int i = layerPlayer.length - 1; i >= 0; i--) {
				if (isEnd) {
					layerPlayer[i].drawLayerEnd(batcher,x,y,rotation_x,rotation_y,rotation,alphaMultiplier);
				} else {
					layerPlayerFrameIndex[i] = layerPlayer[i].updataLayer(runTime,layerPlayerFrameIndex[i]);
					layerPlayer[i].drawLayer(batcher,x,y,rotation_x,rotation_y,rotation, layerPlayerFrameIndex[i],alphaMultiplier);
				}
			}
		}
		
		if(alphaMultiplier != 1.0f)
			batcher.setColor(1, 1, 1, 1);
	}
	
	public void drawFlashRotationWithBack(Batch batcher,float x,float y,
			float rotation_x,float rotation_y,float rotation) {
		if(alphaMultiplier != 1.0f)
			batcher.setColor(1, 1, 1, alphaMultiplier);

		if (state == play || state == pause) {
			for (int i = layerPlayer.length - 1; i >= 0; i--) {
				if (isEnd) {
					layerPlayer[i].drawLayerEnd(batcher,x,y,rotation_x,rotation_y,rotation,alphaMultiplier);
				} else {
					// Same as drawFlashRotation, except that frames come from updataLayerBack.
					layerPlayerFrameIndex[i] = layerPlayer[i].updataLayerBack(runTime,layerPlayerFrameIndex[i]);
					layerPlayer[i].drawLayer(batcher,x,y,rotation_x,rotation_y,rotation, layerPlayerFrameIndex[i],alphaMultiplier);
				}
			}
		}
		
		if(alphaMultiplier != 1.0f)
			batcher.setColor(1, 1, 1, 1);
	}
	
	public void drawFlashRotation(Batch batcher,float x,float y,
			float rotation_x,float rotation_y,float rotation,float scaleX,float scaleY,float selfRotation) {
		if(alphaMultiplier != 1.0f)
			batcher.setColor(1, 1, 1, alphaMultiplier);
		
		if (state == play || state == pause) {
			for (int i = layerPlayer.length - 1; i >= 0; i--) {
				if (isEnd) {
					layerPlayer[i].drawLayerEnd(batcher,x,y,rotation_x,rotation_y,rotation, scaleX, scaleY, selfRotation,alphaMultiplier);
				} else {
					layerPlayerFrameIndex[i] = layerPlayer[i].updataLayer(runTime,layerPlayerFrameIndex[i]);
					layerPlayer[i].drawLayer(batcher,x,y,rotation_x,rotation_y,rotation, scaleX, scaleY, selfRotation, layerPlayerFrameIndex[i],alphaMultiplier);
				}
			}
		}
		if(alphaMultiplier != 1.0f)
			batcher.setColor(1, 1, 1, 1);
	}

	public void drawFlashRotation(Batch batcher,float rotation_x,float rotation_y,
			float rotation,boolean end) {
		drawFlashRotation(batcher, position,rotation_x,rotation_y,rotation,end);
	}
	public void drawFlashRotation(Batch batcher,Vector2 position,float rotation_x,float rotation_y,
			float rotation,boolean end) {
		drawFlashRotation(batcher,position.x,position.y,rotation_x,rotation_y,rotation,end);
	}
		
	public void drawFlashRotation(Batch batcher,float x,float y,
			float rotation_x,float rotation_y,float rotation,boolean end) {
		if(alphaMultiplier != 1.0f)
			batcher.setColor(1, 1, 1, alphaMultiplier);
		
		if (state == play || state == pause) {
			for (int i = layerPlayer.length - 1; i >= 0; i--) {
				// end forces end-state drawing for this call only, without setting isEnd.
				if (isEnd || end) {
					layerPlayer[i].drawLayerEnd(batcher,x,y,rotation_x,rotation_y,rotation,alphaMultiplier);
				} else {
					layerPlayerFrameIndex[i] = layerPlayer[i].updataLayer(runTime,layerPlayerFrameIndex[i]);
					layerPlayer[i].drawLayer(batcher,x,y,rotation_x,rotation_y,rotation, layerPlayerFrameIndex[i],alphaMultiplier);
				}
			}
		}
		if(alphaMultiplier != 1.0f)
			batcher.setColor(1, 1, 1, 1);
	}
	
	public void drawFlash(Batch batcher,float deltaTime,boolean isBack,float scale) {
		drawFlash(batcher, position,deltaTime,isBack, scale);
	}
	
	public void drawFlash(Batch batcher,Vector2 position,float deltaTime,boolean isBack,float scale) {
		drawFlash(batcher,position.x,position.y,deltaTime,isBack, scale);
	}

	/**
	 * Unlike the other draw paths, this one leaves the batch colour unchanged. The reverse path
	 * also passes a flag that is true only for a non-looping player kept in screen.
	 */
	public void drawFlash(Batch batcher,float x,float y,float deltaTime,boolean isBack,float scale) {
		if (state == play || state == pause) {
			for (int i = layerPlayer.length - 1; i >= 0; i--) {
				if (isEnd) {
					layerPlayer[i].drawLayerEnd(batcher,x,y,alphaMultiplier);
				} else {
					if(isBack){
						layerPlayerFrameIndex[i] = layerPlayer[i].updataLayerBack(runTime,inScreen && !isLooping, layerPlayerFrameIndex[i]);
					}else{
						layerPlayerFrameIndex[i] = layerPlayer[i].updataLayer(runTime, layerPlayerFrameIndex[i]);
					}
					layerPlayer[i].drawLayer(batcher,x,y, layerPlayerFrameIndex[i],alphaMultiplier);
				}
			}
		}
	}

	/**
	 * Playback clock compared against flashElement.endTime. It counts up in forward updates and
	 * down in reverse ones.
	 */
	private float runTime = 0;

	public void updateRunTimeWithBack(float delta) {
		if (state == play) {
			// A non-looping player clamps at 0 and notifies the listener. If it stays in screen it
			// keeps the play state, so the listener fires again on every later call. Looping
			// restarts at endTime with all frame indices at 0. isEnd is never set here.
			if (runTime <= 0) {				
				if (!isLooping) {
					runTime = 0;
					if(!inScreen){
						state = this.stop;
					}
					listener.playerEnd();
				} else {
					runTime = flashElement.endTime;
					for (int i = layerPlayerFrameIndex.length - 1; i >= 0; i--) {
						layerPlayerFrameIndex[i] = 0;
					}
				}
			} else {
				runTime -= delta;
			}
		}
	}

	public void updateRunTime(float deltaTime) {
		if (state == play) {
			// The end check runs before time is added, so an overshoot is dropped. With endTime
			// 1.0 and steps of 0.4, runTime goes 0.4, 0.8, 1.2, and the fourth call resets it to
			// 0.
			if (runTime >= flashElement.endTime) {
				runTime = 0;				
				if (!isLooping) {
					isEnd = true;
					// Out of screen the player stops, which also blocks the listener call below on
					// later updates. In screen it keeps playing, and the listener is called on
					// every update while isEnd holds.
					if(!inScreen){
						state = this.stop;
					}
				} else {
					for (int i = layerPlayerFrameIndex.length - 1; i >= 0; i--) {
						layerPlayerFrameIndex[i] = 0;
					}
					// Looping runs notify once per wrap.
					listener.playerEnd();
				}
			} else {
				runTime += deltaTime;
			}
			if(isEnd)
				listener.playerEnd();
		}
	}

	public void updateRunTime(float deltaTime,float scale) {
		// scale multiplies the step; for example, 0.016 at scale 2 advances 0.032.
		updateRunTime(deltaTime*scale);
	}
	
	public void updateRunTimeBack(float deltaTime) {
		if (state == play) {
			// Subtracts first, then wraps: from 0.1, a step of 0.3 gives -0.2, which resets
			// runTime to endTime. Looping moves every layer to its last frame, and this path never
			// notifies the listener.
			runTime -= deltaTime;
			if (runTime < 0) {
				runTime = flashElement.endTime;				
				if (!isLooping) {
					isEnd = true;
					if(!inScreen){
						state = this.stop;
 					}
				} else {
					for (int i = layerPlayerFrameIndex.length - 1; i >= 0; i--) {
						layerPlayerFrameIndex[i] = layerPlayer[i].layer.framesNumber-1;
					}
				}
			}
		}
	}

	public void updateRunTimeBack(float deltaTime,float scale) {
		updateRunTimeBack(deltaTime*scale);
	}

	@Override
	public void play() {
		// Resumes from the current runTime and frame indices; rePlay starts over instead.
		this.state = this.play; 
		isEnd = false;
	}

	public void rePlay() {
		this.state = this.play; 
		isEnd = false;
		runTime = 0;
		for (int i = 0; i < layerPlayerFrameIndex.length; i++) {
			layerPlayerFrameIndex[i] = 0;
		}
	
	}

	public void setInScreen(boolean inScreen){
		this.inScreen = inScreen;
	}
	public boolean getInScreen(boolean inScreen){
		return this.inScreen;
	}
	@Override
	public void setLooping(boolean isLooping) {
		this.isLooping = isLooping;
	}

	@Override
	public boolean isLooping() {
		return this.isLooping;
	}

	@Override
	public void pause() {
		// Only a playing player can be paused, so pausing a stopped one leaves it stopped.
		if(state == this.play)
			this.state = this.pause;
	}

	@Override
	public void stop() {
		// Resets the clock but leaves isEnd and the frame indices as they are; rePlay clears them.
		this.state = this.stop;
		runTime= 0;
	}

	@Override
	public void setPosition(Vector2 position) {
		// Copies into the owned vector instead of keeping the argument.
		this.position.set(position);
	}

	public void setPosition(float x,float y) {
		this.position.set(x,y);
	}
	@Override
	public Vector2 getPosition() {
		// Returns the live vector, so changing it moves the player.
		return position;
	}

	@Override
	public boolean isPlaying() {
		// Returns false while paused.
		return state == this.play;
	}

	@Override
	public float getTimePosition() {
		return runTime;
	}

	public boolean getIsEnd(){
		return this.isEnd;
	}

	public float getWidth(){
		return this.flashElement.width;
	}

	public float getHeight(){
		return this.flashElement.height;
	}

	public LayerPlayer findLayerPlayer(String layerName) {
		for (int i = 0; i < flashElement.layersNumer; i++) {
			// The first match wins; returns null when no layer has that name.
			if(layerName.equals(layerPlayer[i].layer.layerName)){
				return layerPlayer[i];
			}
		}
		return null;
	}

	public void changeRegion(TextureAtlas texture,String regionName) {
		for (int i = 0; i < flashElement.layersNumer; i++) {
			// The LayerPlayers may be shared through the cache, so this swap reaches every player
			// of the same FlashElements.
			layerPlayer[i].changeRegion(texture,regionName);
		}
	}
	
	public void setEndListener(FlashListener listener){
		this.listener = listener;
	}

	public void setalphaMultiplier(float alpha) {
		this.alphaMultiplier = alpha;
	}

	public void setPlayBacK() {
		// Puts the clock at the end and every layer on its last frame, the starting point that
		// updateRunTimeBack counts down from.
		runTime = this.flashElement.endTime;
		for (int i = layerPlayerFrameIndex.length - 1; i >= 0; i--) {
			layerPlayerFrameIndex[i] = layerPlayer[i].layer.framesNumber-1;
		}
	}
}
