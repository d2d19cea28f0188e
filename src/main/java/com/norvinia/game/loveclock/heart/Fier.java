/*
 * One firework slot: setMove launches it upward from (x, height), update lifts it 18 pixels per
 * call and turns it into a burst once it rises above touchy.
 */
package com.norvinia.game.loveclock.heart;

public class Fier {

	int x, y;
	int scale = 0;
	boolean isBlast;
	boolean isGoing = false;
	int touchy;

	void update() {
		if (isGoing) {

			y -= 18;

		}
		if (y < touchy && !isBlast && isGoing) {

			isGoing = false;
			isBlast = true;
		}
	}

	void setMove(int _x, int height, int _y) {
		x = _x;
		y = height;
		touchy = _y;
		scale = 10;
		isGoing = true;
	}

	void setParameter() {
		// These values, with both flags false, mark an idle slot.
		touchy = 1000;
		y = 1000;
		x = 1000;
		scale = 10;
		isBlast = false;
		isGoing = false;
	}

}
