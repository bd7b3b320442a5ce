/*
 * Adds nothing to Group beyond an empty no-argument constructor.
 */
package com.eltara.catchcandies.ui;

import com.badlogic.gdx.scenes.scene2d.Group;

public class Page extends Group {
    
    public Page(){
        
    }
}
