/*
 * Predicts the path of a launched body under the Box2D world's gravity and draws it as a chain of
 * reused Image actors. Each act() first recomputes up to 60 points with calculateTrajectory when a
 * world is set, stopping at the first segment whose three parallel ray casts hit a fixture.
 * setLine then lays sprites along those points. startingVelocity is static, so every instance
 * shares it and setStartVelocity changes it for all. initTextures must run before drawing, because
 * it gives the children their drawable and sets the sprite size used for placement.
 */
package com.eltara.catchcandies.world;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.eltara.catchcandies.textures.GameScreenTextures;

import java.util.ArrayList;

/**
 * 获得角色运动（自由下落）的轨迹点，并渲染在屏幕中
 */
public class TrajectoryGroup extends Group {

	/**
	 * Size of the pooled Image children; once all are used, setLine places no more sprites for the
	 * rest of the path.
	 */
	public final static int MAX_IMAGE = 100;
	public Vector2 vertical;
	public int drawVertexsNum;
	public Vector2 frontVector;
	public Vector2 rearVector;
	public Vector2 position;
	public Vector2 startingPosition;
	/**
	 * Static, so every instance shares it, and each init() resets it to (0, -10).
	 */
	public static Vector2 startingVelocity;
	public ArrayList<Vector2> trajectoryVertexs;
	public int trajectoryVertexsNum;
	public Vector2 stepVelocity;
	public Vector2 stepGravity;
	/**
	 * In world units; setLine scales it by 30 to pixels, so 8 limits the drawn path to 240 pixels
	 * from the first point.
	 */
	public float maxLength = 8;
	public final float minLaunchVelocity = 10;
	public final float maxLaunchVelocity = 30;
	public Vector2 lastTP;
	public final static int PIC_WIDTH = 3;
	public TextureRegion trackspartaTex;
	public float texRegWidth;
	public float texRegHeight;
	public float dotScale = 0.4f;
	
	/**
	 * Clamp bounds applied in setStartVelocity; with maxVY at -2 the vertical start velocity
	 * always stays negative.
	 */
	public static final float maxVX = 25;
	public static final float maxVY = -2;
	public static final float minVX = -25;
	public static final float minVY = -25;
	
	public Vector2 leadInitVector;
	private World mWorld;
	
	public TrajectoryRayCastClosestCallback raycastCallback;

	public TrajectoryGroup() {
		init();
	}

	public void init() {
		trajectoryVertexs = new ArrayList<Vector2>();
		raycastCallback = new TrajectoryRayCastClosestCallback();
		startingPosition = new Vector2(10.366667f, 15.166667f);
		startingVelocity = new Vector2(0, -10);
		stepVelocity = new Vector2();
		stepGravity = new Vector2();
		position = new Vector2();
		leadInitVector = new Vector2();
		frontVector = new Vector2();
		rearVector = new Vector2();
		vertical = new Vector2();
		lastTP = new Vector2();
		// 份数
		final int trajectoryPoints = 60;
		// Points are preallocated and overwritten in place by calculateTrajectory, so no vectors
		// are created per frame.
		for (int i = 0;i<trajectoryPoints;i++) {
			trajectoryVertexs.add(new Vector2());
		}

		for(int i= 0; i < MAX_IMAGE; i++) {
			Image img = new Image();


			this.addActor(img);
		}
	}
	
	@Override
	public void act(float dt) {
		// Without a world the points from the last calculation are drawn again.
		if(mWorld!=null){//world可能尚未设置
			calculateTrajectory(mWorld);
		}
		// setLine hides every child first, so nothing from a longer earlier path remains visible.
		setLine();//画线
		super.act(dt);
	}

	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch,parentAlpha);
	}
	
	public void initTextures(GameScreenTextures text) {
		trackspartaTex = text.trackspartaTex;
		texRegWidth = trackspartaTex.getRegionWidth();
		texRegHeight = trackspartaTex.getRegionHeight();

		Array<Actor> children = getChildren();
		Image child = null;
		TextureRegionDrawable trd = new TextureRegionDrawable(trackspartaTex);
		for(int i = children.size-1;i>=0;i--) {
			child = (Image) children.get(i);
			child.setDrawable(trd);
		}
	}

	/**
	 * Closed form of stepping at 1/60 s: after i steps, position = start + i*v*dt +
	 * (1+2+…+i)*g*dt², where 1+…+i = (i²+i)/2. With gravity (0,-10) and the initial velocity, i =
	 * 60 gives y = 15.1667 - 10 - 5.0833 ≈ 0.083. The shared position vector is returned, so
	 * callers must copy it before the next call.
	 */
	public Vector2 getTrajectoryPoint(World world,float i){
		final float timeStepInSeconds = 1/60f; // 60 frame time steps per second

		// Transform position, velocity and gravity to meters and seconds
		stepVelocity.x = timeStepInSeconds * startingVelocity.x ;
		stepVelocity.y = timeStepInSeconds * startingVelocity.y;
		stepGravity.x = timeStepInSeconds * timeStepInSeconds * world.getGravity().x ;
		stepGravity.y = timeStepInSeconds * timeStepInSeconds * world.getGravity().y ;

		// Calculate trajectory point
		position.x = startingPosition.x
				+ i * stepVelocity.x
				+ 0.5f * (i * i + i) * stepGravity.x;
		position.y = startingPosition.y
				+ i * stepVelocity.y
				+ 0.5f * (i * i + i) * stepGravity.y;
		
		return position;
	}
	
	/**
	 * Adds the deltas to the current velocity, then clamps each component. For example, (0,-10)
	 * plus (30,0) gives x = 25 after clamping, length ≈ 26.9, and a dotScale of 1.07 that is
	 * capped to 1.
	 */
	public void setStartVelocity(float vx, float vy) {
		float tempVX = startingVelocity.x + vx;
		float tempVY = startingVelocity.y + vy;
		if(tempVX < minVX) {
			tempVX = minVX;
		} else if(tempVX > maxVX) {
			tempVX = maxVX;
		}
		if(tempVY < minVY) {
			tempVY = minVY;
		} else if(tempVY > maxVY) {
			tempVY = maxVY;
		}
		startingVelocity.set(tempVX, tempVY);
		//点的缩放随速度大小变化，限制在0.4到1之间
		dotScale = startingVelocity.len()/25;
		if(dotScale>1) {
			dotScale=1;
		}else {
			if(dotScale < 0.4f) {
				dotScale = 0.4f;
			}
		}
	}

	/**
	 * Scratch vectors reused by setLine to avoid per-frame allocation.
	 */
	Vector2 front=new Vector2(),rear=new Vector2(),tmp=new Vector2();
	Vector2 originalVec = new Vector2();
	public void setLine() {
		Array<Actor> children = getChildren();
		// Points are in world units; multiplying by 30 gives pixels.
		originalVec.set(trajectoryVertexs.get(0)).scl(30f);
		Image child;
		int index=0;
		float f = maxLength*30f;
		for(int i = children.size-1;i>=0;i--) {
			children.get(i).setVisible(false);
		}
		front.set(originalVec);
		for(int i=1;i<trajectoryVertexsNum;i++) {
			rear.set(trajectoryVertexs.get(i)).scl(30f);
			// Uses straight-line distance from the first point, not path length.
			if((rear.dst(originalVec)) > f) {

				break;
			}
			//根据点设置精灵
			float len = rear.dst(front);
			// About one sprite per 3 pixels, rounded up for whole lengths: len 7 gives (7+2)/3 =
			// 3. Segments shorter than 1 pixel give 0, so their loop is skipped.
			int num = (int) (((len+PIC_WIDTH-1)/(PIC_WIDTH+0.0f)));
			float angle = tmp.set(rear).sub(front).angle();
			float sx = (rear.x-front.x)/num;
			float sy = (rear.y-front.y)/num;
			for(int j = 0;j<num;j++) {
				if(index<MAX_IMAGE) {
					child = (Image) children.get(index++);
				}else {
					continue;
				}
				// Centre of the j-th of num equal sub-segments, which is front + (j + 0.5) * step.
				float cx = front.x+(j+1)*sx-sx/2;//精灵的x,y坐标
				float cy = front.y+(j+1)*sy-sy/2;
				child.setBounds(cx-texRegWidth/2, cy-texRegHeight/2, texRegWidth, texRegHeight);
				// Vector2.angle() is in degrees, and the sprite is rotated by that angle less 270.
				child.setRotation(angle-270);
				child.setOrigin(texRegWidth / 2, texRegHeight / 2); // 变换中心点
				child.setVisible(true);
			}
			// Recomputes the same value as rear, so the next segment starts where this one ended.
			front.set(trajectoryVertexs.get(i)).scl(30f);
		}
	}
	
	public void setWorld(World world) {
		this.mWorld = world;
	}

	public void calculateTrajectory(World world) {
		lastTP.set(startingPosition);
		// The callback only ever sets isHit to true, so it is cleared here and then stays set
		// across all casts of a segment.
		raycastCallback.isHit = false;
		trajectoryVertexsNum = 0;

		for(int i = 0;i<trajectoryVertexs.size();i++) {
			Vector2 trajectoryPoint = getTrajectoryPoint(world,i);
			//检测碰撞
			
			if(i>0) {
				// Centre ray from the previous point to this one.
				world.rayCast(raycastCallback, lastTP, trajectoryPoint);
				// A unit perpendicular to the segment, scaled to 0.38333333, offsets two more rays
				// to each side, so the hit test covers a band rather than a line.
				vertical.set(leadInitVector.set(trajectoryPoint.x-lastTP.x, trajectoryPoint.y-lastTP.y))
						.rotate90(1).nor();
				vertical.scl(0.38333333f);
				world.rayCast(raycastCallback,
						frontVector.set(lastTP.x+vertical.x, lastTP.y+vertical.y),
						rearVector.set(trajectoryPoint.x+vertical.x, trajectoryPoint.y+vertical.y));
				world.rayCast(raycastCallback,
						frontVector.set(lastTP.x-vertical.x, lastTP.y-vertical.y),
						rearVector.set(trajectoryPoint.x-vertical.x, trajectoryPoint.y-vertical.y));
				// The point whose segment hit is not stored, so trajectoryVertexsNum counts point
				// 0 plus every point reached without a hit.
				if(raycastCallback.isHit) {
					break;
				}
			}
			// Copies the result, because getTrajectoryPoint returns a shared vector.
			trajectoryVertexs.get(trajectoryVertexsNum++).set(trajectoryPoint);
			lastTP.set(trajectoryPoint);
		}
	}
	
	/**
	 * Alternative renderer that shows one dot per point, scaled by dotScale, using child i for
	 * point i. It compares unscaled distances with maxLength.
	 */
	public void getDrawDot() {
		Array<Actor> children = getChildren();
		Vector2 originalVec = trajectoryVertexs.get(0);
		Image child;
		for(int i = children.size-1;i>=0;i--) {
			children.get(i).setVisible(false);
		}
		for(int i=0;i<trajectoryVertexsNum;i++) {
			Vector2 curVec = trajectoryVertexs.get(i);
			child = (Image) children.get(i);
			if((curVec.dst(originalVec)) > maxLength) {
				child.setVisible(false);
			}else {
				float cx = curVec.x*30f;//精灵的x,y坐标
				float cy = curVec.y*30f;
				child.setBounds(cx-texRegWidth/2, cy-texRegHeight/2, texRegWidth, texRegHeight);
				child.setVisible(true);
				child.setScale(dotScale);
				child.setOrigin(texRegWidth / 2, texRegHeight / 2); // 变换中心点
			}
		}
	}

}
