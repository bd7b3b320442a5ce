/*
 * Routes Box2D contact events to the game object stored as each body's user data. beginContact,
 * endContact and postSolve call their helper twice with the fixtures swapped, so each side
 * receives the event with its own fixture first. preSolve checks both bodies in one pass: a
 * LeadActor with isSpeed makes the contact fully elastic with low friction, and a BaseActor
 * handles the contact itself. Only the first matching instanceof branch runs for a body, and null
 * or other user data is ignored.
 */
package com.eltara.catchcandies.world;

import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.WorldManifold;
import com.eltara.catchcandies.actors.BaseActor;
import com.eltara.catchcandies.actors.WallActor;
import com.eltara.catchcandies.lastanima.AnimaBox;
import com.eltara.catchcandies.lead.LeadActor;

/**
 * 碰撞检测，将碰撞事件分发给双方body对应的actor
 */
public class WorldContactListener implements ContactListener {

	@Override
	public void beginContact(Contact contact) {
		// The world manifold is fetched again for each call, and the same contact data goes to
		// both sides.
		processBeginContact(contact.getFixtureA(), contact.getFixtureB(), contact.getWorldManifold());
		processBeginContact(contact.getFixtureB(), contact.getFixtureA(), contact.getWorldManifold());
	}

	@Override
	public void endContact(Contact contact) {
		processEndContact(contact.getFixtureA(), contact.getFixtureB(), contact.getWorldManifold());
		processEndContact(contact.getFixtureB(), contact.getFixtureA(), contact.getWorldManifold());
	}

	@Override
	public void preSolve(Contact contact, Manifold oldManifold) {

		processPreSolve(contact);

	}

	@Override
	public void postSolve(Contact contact, ContactImpulse impulse) {

		processPostSolve(contact.getFixtureA(), contact.getFixtureB(), contact.getWorldManifold(),impulse);
		processPostSolve(contact.getFixtureB(), contact.getFixtureA(), contact.getWorldManifold(),impulse);
	}

	public void processBeginContact(Fixture fA, Fixture fB, WorldManifold wm) {
		Object u1 = fA.getBody().getUserData();
		// WallActor handlers take only the two fixtures and receive no manifold.
		if (u1 instanceof BaseActor) {
			((BaseActor)u1).processBeginContact(fA,fB,wm);
		} else if(u1 instanceof LeadActor) {
			((LeadActor) u1).processBeginContact(fA, fB, wm);
		} else if(u1 instanceof AnimaBox) {
			((AnimaBox) u1).processBeginContact(fA, fB, wm);
		} else if (u1 instanceof WallActor) {
			((WallActor) u1).processBeginContact(fA,fB);
		}
	}
	public void processPreSolve(Contact contact) {
		Object u1 = contact.getFixtureA().getBody().getUserData();
		Object u2 = contact.getFixtureB().getBody().getUserData();
		// Restitution 1 keeps the full rebound speed, and friction 0.1 lets the body slide.
		if (u1 instanceof LeadActor) {
			LeadActor lead = (LeadActor) u1;
			if (lead.isSpeed) {
				contact.setRestitution(1);
				contact.setFriction(0.1F);
			}
		} else if (u1 instanceof BaseActor) {
			((BaseActor)u1).processPreSolve(contact);
		}
		// Uses a separate if rather than else, so both bodies are checked; if both are LeadActors,
		// the same values are simply set twice.
		if (u2 instanceof LeadActor) {
			LeadActor lead = (LeadActor) u2;
			if (lead.isSpeed) {
				contact.setRestitution(1);
				contact.setFriction(0.1F);
			}
		} else if (u2 instanceof BaseActor) {
			((BaseActor)u2).processPreSolve(contact);
		}
	}


	public void processPostSolve(Fixture fA, Fixture fB, WorldManifold wm,  ContactImpulse impulse) {
		Object u1 = fA.getBody().getUserData();
		// A WallActor matches here so that no later branch runs; walls receive nothing on
		// postSolve.
		if(u1 instanceof BaseActor) {
			((BaseActor)u1).processPostSolve(fA,fB,wm,impulse);
		} else if (u1 instanceof WallActor) {
			// 墙体不处理postSolve
		} else if(u1 instanceof LeadActor) {
			((LeadActor) u1).processPostSolve(fA, fB, wm);
		}
		else if(u1 instanceof AnimaBox) {
			((AnimaBox) u1).processPostSolve(fA, fB);
		}
	}

	/**
	 * Same dispatch as processBeginContact, with the manifold passed only to BaseActor, LeadActor
	 * and AnimaBox.
	 */
	public void processEndContact(Fixture fA, Fixture fB, WorldManifold wm) {
		Object u1 = fA.getBody().getUserData();
		if(u1 instanceof BaseActor) {
			((BaseActor)u1).processEndContact(fA,fB,wm);
		} else if (u1 instanceof WallActor) {
			((WallActor)u1).processEndContact(fA,fB);
		} else if(u1 instanceof LeadActor) {
			((LeadActor) u1).processEndContact(fA, fB, wm);
		}
		else if(u1 instanceof AnimaBox) {
			((AnimaBox) u1).processEndContact(fA, fB, wm);
		}
	}
}
