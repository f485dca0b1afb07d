/*
 * Checks pop mode. A first tap on a block marks the group of same-type neighbours joined to it,
 * and a second tap on the same block breaks the group. The blocks above then fall and any emptied
 * column closes to the left. A level ends once no pair is left, and it passes to the next level
 * only if the score has reached the target. Score labels, the end bonus and the targets are read
 * after whole frames.
 */
package com.peldevio.popice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class PopModeTest extends Play {

	/** A tap on the block at (row, col). */
	void tapBlock(int row, int col) {
		// The press lands 20 px into the block's cell, counted from xbise across and from 0 down.
		press(game.xbise + col * game.blocksize + 20, row * game.blocksize + 20);
	}

	/** A new pop game whose eight rows have risen. */
	void risen() {
		newgame(false);
		play(5800);
	}

	/**
	 * Lays out a board whose only groups are a pair at the bottom left and column 3, with the
	 * given score, and breaks both; no pair is left after that.
	 */
	void clearBoard(int score) {
		int[][] rows = new int[8][7];
		for (int r = 0; r < 8; r++) {
			for (int j = 0; j < 7; j++) {
				// Column 3 is all 1s, while elsewhere (r + j) % 3 cycles 3, 4, 5, so no two
				// neighbours match. The bottom row's first two cells then become the only pair.
				rows[r][j] = j == 3 ? 1 : 3 + (r + j) % 3;
			}
		}
		rows[7][0] = rows[7][1] = 2;
		board(3, false, rows);
		game.NUM = game.SUM = score;
		// This is the block above the pair, which must drop into (10, 0) once the pair breaks.
		int above = game.map[9][0];

		tapBlock(10, 0);
		assertTrue(game.mapboolean[10][0] && game.mapboolean[10][1]);
		assertFalse(game.mapboolean[9][0]);
		// The first tap only marks the group, and probreaknum holds its size.
		assertEquals(2, game.probreaknum);
		tapBlock(10, 0);
		List<Integer> labels = new ArrayList<>();
		// Over 100 frames each distinct score label that appears is collected once; 5 and 15
		// together make the 20 the pair adds to SUM.
		for (int i = 0; i < 100; i++) {
			for (Flying f : game.fly) {
				if (f.toolsmode == 2 && !f.clicked && !labels.contains(f.score)) {
					labels.add(f.score);
				}
			}
			frames(1);
		}
		assertEquals(List.of(5, 15), labels);
		assertEquals(score + 20, game.SUM);
		assertEquals("the blocks above fall", above, game.map[10][0]);
		assertEquals(0, game.map[3][0]);

		tapBlock(3, 3);
		tapBlock(3, 3);
		until(() -> game.isfinish, 6000);
		// The test expects 5 × 8 × 8 = 320 for the column of eight, as it expects 5 × 2 × 2 = 20
		// for the pair.
		assertEquals(score + 20 + 5 * 8 * 8, game.SUM);
		int[] moved = new int[8], right = new int[8];
		for (int r = 0; r < 8; r++) {
			moved[r] = game.map[3 + r][3];
			right[r] = rows[r][4];
			assertEquals(0, game.map[3 + r][6]);
		}
		// Columns 4 to 6 shift one place left into the emptied column 3, which leaves column 6
		// empty.
		assertArrayEquals("the emptied column closed to the left", right, moved);
		assertFalse(game.twomore());
	}

	@Test
	public void levelWithoutTargetEndsOnTheEndScreen() {
		risen();
		assertSame(game, showing());
		assertEquals(0, game.popupnum);
		for (int i = 3; i <= 10; i++) {
			for (int j = 0; j < 7; j++) {
				assertTrue("the rows rose", game.map[i][j] > 0);
			}
		}
		clearBoard(0);
		assertTrue(game.isfinish);
		// The board held 8 × 7 = 56 blocks; breaking 2 and then 8 leaves 46.
		assertEquals(46, game.blockleft);
		play(9000);
		assertTrue(game.fly.isEmpty());
		assertEquals(0, game.blockleft);
		assertEquals("重试", game.message);
		assertTrue(game.gamepause);
		// The logged 340 is 20 + 320, with no bonus paid for the 46 blocks left.
		assertTrue(scores().contains("score=340 text=340分 leaderboard=" + Gameview.LeadboardID_1));
		play(1000);
		assertTrue(game.touchlock);
	}

	@Test
	public void targetReachedStartsTheNextLevel() {
		risen();
		// Starting from 480, the two clears bring SUM to 820, which passes level 1.
		clearBoard(480);
		assertTrue(game.levelpass);
		play(9000);
		assertEquals(2, game.level);
		assertEquals(1500, game.byNUM);
		assertEquals(820, game.NUM);
		assertEquals("开始", game.message);
		// Level 2 raises eight new rows and resumes play with the message "开始".
		assertEquals(8, game.popupnum);
		assertFalse(game.gamepause);
	}

	@Test
	public void fewerThanEightLeftPayABonusEach() {
		risen();
		// Six blocks form no pair, so the level ends at once and each block left pays 50, 300 in
		// all.
		board(8, false, new int[] {1, 2, 1}, new int[] {2, 1, 2});
		play(200);
		assertEquals(6, game.blockleft);
		play(5000);
		assertEquals(6 * 50, game.NUM);
		assertEquals(0, game.blockleft);
	}

	@Test
	public void groupsPairsAndGaps() {
		board(9, false, new int[] {1, 1, 3, 0, 2}, new int[] {1, 2, 3, 0, 1});
		// The arguments are type, row and column: the 1 at (10, 0) joins (9, 0) and (9, 1) for a
		// group of 3.
		assertTrue(game.findmaptwo(1, 10, 0));
		assertEquals(3, game.probreaknum);
		assertTrue(game.mapboolean[9][1] && game.mapboolean[10][0] && !game.mapboolean[10][1]);
		assertFalse("a lone block forms no group", game.findmaptwo(2, 10, 1));
		assertEquals(0, game.probreaknum);
		assertFalse(game.mapboolean[10][1]);

		assertTrue(game.twomore());
		// Column 3 is empty between filled columns, so findline returns it.
		assertEquals("column 3 is a gap", 3, game.findline());
		game.map[9][0] = game.map[9][2] = 4;
		// Setting (9, 0) and (9, 2) to 4 leaves no two equal neighbours.
		assertFalse(game.twomore());
		game.map[9][4] = game.map[10][4] = 0;
		// With column 4 also empty, nothing lies right of the gap, and findline returns 10.
		assertEquals("an empty right end is no gap", 10, game.findline());
	}

	@Test
	public void targetsPastLevelSixGrowBy1100() {
		game.level = 8;
		game.poplevel();
		// The test expects level 8's target to be 8200.
		assertEquals(8200, game.byNUM);
	}
}
