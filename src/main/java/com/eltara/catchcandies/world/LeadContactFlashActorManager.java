/*
 * A pool of contact-flash actors: 100 are made up front, textured by initTexture, handed out by
 * obtain and taken back by free, which rewinds them. When the pool is empty, obtain builds and
 * textures a new actor, so initTexture must run first.
 */
package com.eltara.catchcandies.world;

import com.badlogic.gdx.utils.Array;
import com.eltara.catchcandies.textures.GameScreenTextures;

/** 碰撞动画（游戏中）状态的管理*/
public class LeadContactFlashActorManager
{
	private final int CACHE_NUM = 100;
	
	private Array<LeadContactFlashActor> cacheAry;
	
	/** 纹理*/
	private GameScreenTextures gameScreenTextures;
	
	public LeadContactFlashActorManager()
	{
		// An unordered array; pool order does not matter.
		cacheAry = new Array<LeadContactFlashActor>(false, CACHE_NUM);
		
		init();
	}
	
	public void init()
	{
		// Each call adds another CACHE_NUM actors, which stay untextured until initTexture runs.
		for (int i = 0; i < CACHE_NUM; i++)
		{
			cacheAry.add(new LeadContactFlashActor());
		}
	}
	
	/** 初始化纹理（在纹理初始化完成后调用）*/
	public void initTexture(GameScreenTextures gameScreenTextures)
	{
		this.gameScreenTextures = gameScreenTextures;
		
		for (int i = 0; i < cacheAry.size; i++)
		{
			cacheAry.get(i).initTexture(gameScreenTextures);
		}
	}
	
	/** 获取一个*/
	public LeadContactFlashActor obtain()
	{
		LeadContactFlashActor lcfa;
		
		if(cacheAry.size != 0)
		{
			// Takes the last pooled actor.
			lcfa = cacheAry.pop();
		}else 
		{
			lcfa = new LeadContactFlashActor();
			lcfa.initTexture(gameScreenTextures);
		}
		
		return lcfa;
	}
	
	/** 回收一个*/
	public void free(LeadContactFlashActor lcfa)
	{
		lcfa.reset();
		// The pool has no size cap and no duplicate check, so freeing one actor twice puts it in
		// the pool twice.
		cacheAry.add(lcfa);
	}
}
