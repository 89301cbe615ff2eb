/*
 * Moves a single highlight through four flags every 0.2 seconds, starting at the second and
 * wrapping from the fourth back to the first.
 */
package com.lanrilin.boomdefuser;

public class ArrowsController {

	
	public boolean firstSelected;
	public boolean secondSelected;
	public boolean thirdSelected;
	public boolean fourthSelected;
	
	private static final float TIME_OF_FRAME = 0.2f;
	
	
	
	public ArrowsController(){
		secondSelected = true;
	}
	
	float timeTick = 0;
	
	public void update(float deltaTime){
		timeTick += deltaTime;
		if(timeTick >= TIME_OF_FRAME){
			// Subtracting keeps the leftover time, but one call advances at most one step however
			// large deltaTime is.
			timeTick -= TIME_OF_FRAME;
			if(firstSelected){
				firstSelected = false;
				secondSelected = true;
			} else if (secondSelected) {
				secondSelected = false;
				thirdSelected = true;
			} else if (thirdSelected) {
				thirdSelected = false;
				fourthSelected = true;
			} else {
				fourthSelected = false;
				firstSelected = true;
			}
		}
	}

}
