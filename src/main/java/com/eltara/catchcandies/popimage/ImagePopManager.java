/*
 * Object pools for twelve kinds of pop-up image, each an Array filled with CACHE_NUM instances
 * when the manager is built. initTexture must be called before any obtain, because it stores the
 * textures that obtain gives to images it creates when a pool is empty. Each obtain pops the last
 * pooled instance or builds a new one, and each free resets the image and pushes it back. Images
 * taken out are not tracked, and a pool can grow past CACHE_NUM. Images keep a reference to this
 * manager and return themselves when finished, as AddLeadImage and LeadDirectInCandyImage do.
 */
package com.eltara.catchcandies.popimage;

import com.badlogic.gdx.utils.Array;
import com.eltara.catchcandies.textures.GameScreenTextures;

/**
 * 上飘  数字   字图片
 * 弹跳放大消失这种图片的管理器
 */
public class ImagePopManager {
	/**
	 * Number of instances created per kind at start-up; it is also each array's initial capacity,
	 * which is not a limit.
	 */
	public final static int CACHE_NUM = 5;
	
	
	/**
	 * Kept for images created later by the obtain methods; it is null until initTexture runs.
	 */
	public GameScreenTextures gameScreenTextures;
	   
	
	public Array<LeadDirectInCandyImage> leadDirectInCandyImageAry = new Array<LeadDirectInCandyImage>(false,CACHE_NUM);      //弹跳消失  直接rush然后变为分数         分数 1000

	
	/**
	 * Every pool is an unordered Array (first argument false), which is enough since obtain only
	 * pops from the end.
	 */
	public Array<LeadLastSomeTimeImage>	leadLastSomeTimeImageAry = new Array<LeadLastSomeTimeImage>(false,CACHE_NUM);
	
	
	public Array<MultipleCollisionBlueBerryImage> multipleCollisionBlueBerryImageAry = new Array<MultipleCollisionBlueBerryImage>(false,CACHE_NUM);
	                                                                                                                                                                          
	
	public Array<ToProduceBigPropImage>	toProduceBigPropImageAry = new Array<ToProduceBigPropImage>(false,CACHE_NUM);
	public Array<ToProduceDoublePropImage>	toProduceDoublePropImageAry = new Array<ToProduceDoublePropImage>(false,CACHE_NUM);
	public Array<ToProduceFirePropImage> toProduceFirePropImageAry = new Array<ToProduceFirePropImage>(false,CACHE_NUM);
	public Array<ToProduceLightUpPropImage>	toProduceLightUpPropImageAry = new Array<ToProduceLightUpPropImage>(false,CACHE_NUM);
	public Array<ToProduceMultipleScorePropImage> toProduceMultipleScorePropImageAry = new Array<ToProduceMultipleScorePropImage>(false,CACHE_NUM);
	
	public Array<TopWallScoreImage>	topWallScoreImageAry = new Array<TopWallScoreImage>(false,CACHE_NUM);
                                                                                                                                                                               
	public Array<XMultipleImage> xMultipleImageAry = new Array<XMultipleImage>(false,CACHE_NUM);
	public Array<AddLeadImage> addLeadImageAry = new Array<AddLeadImage>(false,CACHE_NUM);
	public Array<LeadFlyToLaunchImage> leadFlyToLaunchImageAry =  new Array<LeadFlyToLaunchImage>(false,CACHE_NUM);
	
	
	public ImagePopManager() {
		init();
	}
	
	/**
	 * Called by the constructor. A second call adds another CACHE_NUM of each kind on top of what
	 * is pooled.
	 */
	public void init(){
		for(int i = 0;i <CACHE_NUM;i ++)
		{
			leadDirectInCandyImageAry.add(new LeadDirectInCandyImage(this));
			leadLastSomeTimeImageAry.add(new LeadLastSomeTimeImage(this));
			multipleCollisionBlueBerryImageAry.add(new MultipleCollisionBlueBerryImage(this));
			toProduceBigPropImageAry.add(new ToProduceBigPropImage(this));
			toProduceDoublePropImageAry.add(new ToProduceDoublePropImage(this));
			toProduceFirePropImageAry.add(new ToProduceFirePropImage(this));
			toProduceLightUpPropImageAry.add(new ToProduceLightUpPropImage(this));
			toProduceMultipleScorePropImageAry.add(new ToProduceMultipleScorePropImage(this));
			topWallScoreImageAry.add(new TopWallScoreImage(this));
			xMultipleImageAry.add(new XMultipleImage(this));
			addLeadImageAry.add(new AddLeadImage(this));	
			leadFlyToLaunchImageAry.add(new LeadFlyToLaunchImage(this));
		}
	}
	
	/**
	 * Textures only the images sitting in their pools at this moment, so it must run before any
	 * are obtained; images already taken out are not touched.
	 */
	public void initTexture(GameScreenTextures gameScreenTextures){
		this.gameScreenTextures = gameScreenTextures;
		
		for(int i = 0;i < leadDirectInCandyImageAry.size;i++)
			leadDirectInCandyImageAry.get(i).initTexture(gameScreenTextures);
		for(int i = 0;i < leadLastSomeTimeImageAry.size;i++)
			leadLastSomeTimeImageAry.get(i).initTexture(gameScreenTextures);
		for(int i = 0;i < multipleCollisionBlueBerryImageAry.size;i++)
			multipleCollisionBlueBerryImageAry.get(i).initTexture(gameScreenTextures);
		
		for(int i = 0;i < toProduceBigPropImageAry.size;i ++)
			toProduceBigPropImageAry.get(i).initTexture(gameScreenTextures);
		for(int i = 0;i < toProduceDoublePropImageAry.size;i ++)
			toProduceDoublePropImageAry.get(i).initTexture(gameScreenTextures);
		for(int i = 0;i < toProduceFirePropImageAry.size;i ++)
			toProduceFirePropImageAry.get(i).initTexture(gameScreenTextures);
		for(int i = 0;i < toProduceLightUpPropImageAry.size;i ++)
			toProduceLightUpPropImageAry.get(i).initTexture(gameScreenTextures);
		for(int i = 0;i < toProduceMultipleScorePropImageAry.size;i ++)
			toProduceMultipleScorePropImageAry.get(i).initTexture(gameScreenTextures);
		for(int i = 0;i < topWallScoreImageAry.size;i ++)
			topWallScoreImageAry.get(i).initTexture(gameScreenTextures);
		for(int i = 0;i < xMultipleImageAry.size;i ++)
			xMultipleImageAry.get(i).initTexture(gameScreenTextures);
		for(int i = 0;i < addLeadImageAry.size;i ++)
			addLeadImageAry.get(i).initTexture(gameScreenTextures);
		// LeadFlyToLaunchImage gets the single region monsterOne through setTexReg instead of
		// initTexture.
		for(int i =0;i < leadFlyToLaunchImageAry.size;i++)
		    leadFlyToLaunchImageAry.get(i).setTexReg(gameScreenTextures.monsterOne);
	    
	}

	/**
	 * Pops from the end, so the most recently freed image is reused first. When the pool is empty,
	 * a new image is made and textured from the stored gameScreenTextures, which must already be
	 * set.
	 */
	public LeadDirectInCandyImage obtainLeadDirectInCandyImage(){
		LeadDirectInCandyImage actor;
		if(leadDirectInCandyImageAry.size > 0){
			actor = leadDirectInCandyImageAry.pop();
		}
		else{
			actor = new LeadDirectInCandyImage(this);
			actor.initTexture(gameScreenTextures);
		}
		return actor;
	}
	
	/**
	 * reset runs before the image re-enters the pool, so the next obtain gets it in its idle
	 * state. The array grows if more are freed than were created at start.
	 */
	public void freeLeadDirectInCandyImage(LeadDirectInCandyImage actor){
		actor.reset();
		leadDirectInCandyImageAry.add(actor);
	}

		/**
		 * Same pop-or-create rule as obtainLeadDirectInCandyImage, for LeadLastSomeTimeImage.
		 */
		public LeadLastSomeTimeImage obtainLeadLastSomeTimeImage(){
			LeadLastSomeTimeImage actor;
			if(leadLastSomeTimeImageAry.size > 0){
				actor = leadLastSomeTimeImageAry.pop();
			}
			else{
				actor = new LeadLastSomeTimeImage(this);
				actor.initTexture(gameScreenTextures);
			}
			return actor;
		}
		
		/**
		 * Resets before pooling, as in every free method here.
		 */
		public void freeLeadLastSomeTimeImage(LeadLastSomeTimeImage actor){
			actor.reset();
			leadLastSomeTimeImageAry.add(actor);
		}

		/**
		 * A new MultipleCollisionBlueBerryImage is only textured if the pool ran dry.
		 */
		public MultipleCollisionBlueBerryImage obtainMultipleCollisionBlueBerryImage(){
			MultipleCollisionBlueBerryImage actor;
			if(multipleCollisionBlueBerryImageAry.size > 0){
				actor = multipleCollisionBlueBerryImageAry.pop();
			}
			else{
				actor = new MultipleCollisionBlueBerryImage(this);
				actor.initTexture(gameScreenTextures);
			}
			return actor;
		}
		
		public void freeMultipleCollisionBlueBerryImage(MultipleCollisionBlueBerryImage actor){
			actor.reset();
			multipleCollisionBlueBerryImageAry.add(actor);
		}

			/**
			 * From here the four prop pools follow the same pop-or-create and reset-then-push
			 * pattern.
			 */
			public ToProduceBigPropImage obtainToProduceBigPropImage(){
				ToProduceBigPropImage actor;
				if(toProduceBigPropImageAry.size > 0){
					actor = toProduceBigPropImageAry.pop();
				}
				else{
					actor = new ToProduceBigPropImage(this);
					actor.initTexture(gameScreenTextures);
				}
				return actor;
			}
			
			public void freeToProduceBigPropImage(ToProduceBigPropImage actor){
				actor.reset();
				toProduceBigPropImageAry.add(actor);
			}	

			public ToProduceDoublePropImage obtainToProduceDoublePropImage(){
				ToProduceDoublePropImage actor;
				if(toProduceDoublePropImageAry.size > 0){
					actor = toProduceDoublePropImageAry.pop();
				}
				else{
					actor = new ToProduceDoublePropImage(this);
					actor.initTexture(gameScreenTextures);
				}
				return actor;
			}
			
			public void freeToProduceDoublePropImage(ToProduceDoublePropImage actor){
				actor.reset();
				toProduceDoublePropImageAry.add(actor);
			}

			public ToProduceFirePropImage obtainToProduceFirePropImage(){
				ToProduceFirePropImage actor;
				if(toProduceFirePropImageAry.size > 0){
					actor = toProduceFirePropImageAry.pop();
				}
				else{
					actor = new ToProduceFirePropImage(this);
					actor.initTexture(gameScreenTextures);
				}
				return actor;
			}
			
			public void freeToProduceFirePropImage(ToProduceFirePropImage actor){
				actor.reset();
				toProduceFirePropImageAry.add(actor);
			}

			public ToProduceLightUpPropImage obtainToProduceLightUpPropImage(){
				ToProduceLightUpPropImage actor;
				if(toProduceLightUpPropImageAry.size > 0){
					actor = toProduceLightUpPropImageAry.pop();
				}
				else{
					actor = new ToProduceLightUpPropImage(this);
					actor.initTexture(gameScreenTextures);
				}
				return actor;
			}
			
			public void freeToProduceLightUpPropImage(ToProduceLightUpPropImage actor){
				actor.reset();
				toProduceLightUpPropImageAry.add(actor);
			}

			public ToProduceMultipleScorePropImage obtainToProduceMultipleScorePropImage(){
				ToProduceMultipleScorePropImage actor;
				if(toProduceMultipleScorePropImageAry.size > 0){
					actor = toProduceMultipleScorePropImageAry.pop();
				}
				else{
					actor = new ToProduceMultipleScorePropImage(this);
					actor.initTexture(gameScreenTextures);
				}
				return actor;
			}
			
			public void freeToProduceMultipleScorePropImage(ToProduceMultipleScorePropImage actor){
				actor.reset();
				toProduceMultipleScorePropImageAry.add(actor);
			}

			/**
			 * A new TopWallScoreImage gets its textures through initTexture with the stored set.
			 */
			public TopWallScoreImage obtainTopWallScoreImage(){
				TopWallScoreImage actor;
				if(topWallScoreImageAry.size > 0){
					actor = topWallScoreImageAry.pop();
				}
				else{
					actor = new TopWallScoreImage(this);
					actor.initTexture(gameScreenTextures);
				}
				return actor;
			}
			
			public void freeTopWallScoreImage(TopWallScoreImage actor){
				actor.reset();
				topWallScoreImageAry.add(actor);
			}
			
			public XMultipleImage obtainXMultipleImage(){
				XMultipleImage actor;
				if(xMultipleImageAry.size > 0){
					actor = xMultipleImageAry.pop();
				}
				else{
					actor = new XMultipleImage(this);
					actor.initTexture(gameScreenTextures);
				}
				return actor;
			}
			
			public void freeXMultipleImage(XMultipleImage actor){
				actor.reset();
				xMultipleImageAry.add(actor);
			}
			
			/**
			 * The AddLeadImage returned still needs initPosition and addMoveAction before it
			 * shows; reset left it hidden.
			 */
			public AddLeadImage obtainAddLeadImage(){
				AddLeadImage actor;
				if(addLeadImageAry.size > 0){
					actor = addLeadImageAry.pop();
				}
				else{
					actor = new AddLeadImage(this);
					actor.initTexture(gameScreenTextures);
				}
				return actor;
			}
			
			/**
			 * Called from AddLeadImage.destroyActionEnd; reset there hides the image and clears
			 * its actions and scale.
			 */
			public void freeAddLeadImage(AddLeadImage actor){
				actor.reset();
				addLeadImageAry.add(actor);
			}
			
			/**
			 * Unlike the other obtains, a new image is textured with setTexReg(monsterOne),
			 * matching initTexture above.
			 */
			public LeadFlyToLaunchImage obtainLeadFlyToLaunchImage(){
				LeadFlyToLaunchImage actor;
				if(leadFlyToLaunchImageAry.size > 0){
					actor = leadFlyToLaunchImageAry.pop();
				}
				else{
					actor = new LeadFlyToLaunchImage(this);
					actor.setTexReg(gameScreenTextures.monsterOne);
				}
				return actor;
			}
			
			/**
			 * What reset restores is up to LeadFlyToLaunchImage itself.
			 */
			public void freeLeadFlyToLaunchImage(LeadFlyToLaunchImage actor){
				actor.reset();
				leadFlyToLaunchImageAry.add(actor);
			}
}
