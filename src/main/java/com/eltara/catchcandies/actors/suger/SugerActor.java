/*
 * Base class for candies that can move on a straight path between two points, recording direction
 * and destination, and can fly to a fixed screen point. Subclasses supply flash placement through
 * `updateFlashPosition`, which the per-frame hook calls only for non-static bodies.
 */
package com.eltara.catchcandies.actors.suger;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.eltara.catchcandies.actors.BaseActor;

public abstract class SugerActor extends BaseActor {
	
	public static final int FLY_TARGET_X = -107;
	public static final int FLY_TARGET_Y = 212;
	
	public float moveTime = 2;
	public boolean isMove = false;
	public Vector2 moveStPoint = new Vector2();
	public Vector2 moveEndPoint = new Vector2();
	public Vector2 dstPoint;
	public int direct;

	/**
	 * Opposite directions are negatives of each other, for example `left` 4 and `right` −4.
	 */
	public static final int left = 4;
	public static final int right = -4;
	public static final int down = -3;
	public static final int up = 3;
	public static final int up_left = 1;
	public static final int up_right = 2;
	public static final int down_left = -2;
	public static final int down_right = -1;
	
	public void setDirect(){
		// Coordinates closer than 0.05 count as equal. A path whose start and end match in both
		// axes leaves `direct` as it was.
		if(Math.abs(moveStPoint.x-moveEndPoint.x) < 0.05f){//vertical
			if(Math.abs(moveStPoint.y-moveEndPoint.y) < 0.05f){
				//start and end coincide, direction left unchanged
			}else{
				if(moveStPoint.y > moveEndPoint.y){
					this.direct = down;
				}else{
					this.direct = up;
				}
			}
		}else{
			if(moveStPoint.x > moveEndPoint.x){
				if(Math.abs(moveStPoint.y-moveEndPoint.y) < 0.05f){
					this.direct = left;
				}else{
					if(moveStPoint.y > moveEndPoint.y){
						this.direct = down_left;
					}else{
						this.direct = up_left;
					}
				}
			}else{//moveStPoint.x < moveEndPoint.x
				if(Math.abs(moveStPoint.y-moveEndPoint.y) < 0.05f){
					this.direct = right;
				}else{
					if(moveStPoint.y > moveEndPoint.y){
						this.direct = down_right;
					}else{
						this.direct = up_right;
					}
				}
			}
		}
		// `dstPoint` aliases one of the two point objects. `changeDstPoint` relies on that,
		// toggling it by reference identity.
		dstPoint = moveEndPoint;
	}
	
	public void changeDstPoint(){
		if(dstPoint == moveEndPoint){
			dstPoint = moveStPoint;
		}else{
			dstPoint = moveEndPoint;
		}
	}
	
	@Override
	public void addFlyAction(){
		clearActions();
		
		float toX = FLY_TARGET_X - getWidth()/2;
		float toY = FLY_TARGET_Y - getHeight()/2;
		float disX = toX - getX()	;
		float disY = toY - getY();
		// Duration grows with distance at 1500 units per second, plus 0.2 s. For example, a
		// 1500-unit distance takes 1.2 s. The distance is measured before the 20-unit drop.
		float durTime = 0.2f+(float)Math.sqrt(disX*disX+disY*disY)/1500;
		addAction(Actions.sequence(Actions.moveBy(0, -20, 0.2f),
				Actions.parallel(Actions.moveTo(toX, toY,
						durTime), 
						Actions.alpha(0.5f, durTime))));
	}
	
	public void updateFlashPositionPerFrame() {
		// Static bodies never move, so their flash position needs no per-frame update; a removed
		// body (null) is also skipped.
		if(body != null && body.getType() != BodyDef.BodyType.StaticBody){
			updateFlashPosition();
		}
	}

	abstract public void updateFlashPosition();
	
	
}
