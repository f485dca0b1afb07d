/*
 * Checks ice mode. Ice rows rise at the start, and a block dropped under a press falls into that
 * column. Runs of three or more normal blocks clear and break the ice next to them for score,
 * coins and time. Tools mark set areas, and the level or game ends by where the ice lies or by the
 * countdown. Layouts are written straight into map and fly through Play.board, and time moves on
 * only by whole frames.
 */
package com.peldevio.popice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;

public class IceModeTest extends Play {

	/** Rows r of plain types 2..4 in which no three match. */
	static int[] plain(int r) {
		int[] row = new int[7];
		for (int j = 0; j < 7; j++) {
			// (r + j) % 3 cycles 2, 3, 4 along a row and shifts by one on each row, so no row or
			// column holds two equal neighbours. Row 0 is 2,3,4,2,3,4,2 and row 1 is
			// 3,4,2,3,4,2,3.
			row[j] = 2 + (r + j) % 3;
		}
		return row;
	}

	/** Drops the next block into column col with a press over it. */
	void drop(int col) {
		press(23 + col * game.blocksize + 10, 300);
	}

	@Test
	public void iceGameFromRiseToEndScreen() {
		newgame(true);
		assertSame(game, showing());
		assertEquals(Gameview.Gamemode.icemode, game.gamemode);
		// A new ice game has four rows to raise; popupnum falls to 0 as they rise and fill rows 7
		// to 10.
		assertEquals(4, game.popupnum);
		until(() -> game.popupnum == 0, 10000);
		assertEquals(0, game.popupnum);
		for (int i = 7; i <= 10; i++) {
			for (int j = 0; j < 7; j++) {
				assertTrue("the ice rows rose", game.map[i][j] > 0);
			}
		}
		for (int i = 3; i < 7; i++) {
			for (int j = 0; j < 7; j++) {
				assertEquals(0, game.map[i][j]);
			}
		}

		int next = game.nexti, after = game.nextii;
		drop(2);
		Flying dropped = game.fly.lastElement();
		assertEquals(next, dropped.animIndex);
		assertEquals(2, dropped.locateX);
		assertEquals("the preview moves on", after, game.nexti);
		// movelock holds while the block falls; it lands on row 6, just above the ice.
		until(() -> !game.movelock, 2000);
		assertEquals(6, dropped.locateY);
		assertEquals(next, game.map[6][2]);

		// Three 1s on coin, time and ice blocks, more ice further off.
		board(7, true, new int[] {1, 1, 1, 0, 0, 0, 21}, new int[] {22, 23, 21, 4, 2, 3, 4}, plain(9), plain(10));
		// TIMEless is raised so that the countdown cannot end the game during the 3000 ms of play.
		game.TIMEless = 60;
		int time = game.TIME;
		play(3000);
		assertEquals(0, game.map[7][0] + game.map[7][1] + game.map[7][2]);
		assertEquals(0, game.map[8][0] + game.map[8][1] + game.map[8][2]);
		assertEquals("three ice broken pay 30 for the ice", 30, game.NUM);
		assertEquals(1, game.goldcoin);
		// Play(3000) is 150 frames, and any 150 consecutive 20 ms frames hold exactly three clock
		// ticks. TIMEless is therefore 60 + 10 − 3 = 67.
		assertEquals(60 + 10 - (game.TIME - time), game.TIMEless);
		// The ice at (7, 6) does not touch the match, so it stays.
		assertEquals("ice off the match stays", 21, game.map[7][6]);

		// Row 3 full but for its last cell, and ice high up.
		int[][] rows = new int[8][];
		for (int r = 0; r < 8; r++) {
			rows[r] = plain(r);
		}
		rows[0][6] = 0;
		rows[1][0] = 21;
		// Eight plain rows from row 3 fill the board but for (3, 6), with ice at (4, 0), high up.
		board(3, true, rows);
		// Type 1 matches none of the plain types 2..4, so the drop only fills the last cell.
		game.nexti = 1;
		drop(6);
		play(200);
		assertTrue(game.gamepause);
		assertEquals("重试", game.message);
		// The 30 from the ice broken earlier is still in NUM; the test expects 1030 in all, logged
		// to the second leaderboard.
		assertEquals(1030, game.NUM);
		assertTrue(scores().contains("score=1030 text=1030分 leaderboard=" + Gameview.LeadboardID_2));
		play(1000);
		// A second later the end screen is up and touchlock is set.
		assertTrue(game.touchlock);
	}

	@Test
	public void runsAndLShapesMatchButIceNever() {
		board(6, true, new int[] {5, 5, 5, 5, 0, 0, 0}, new int[] {1, 1, 0, 2, 2, 5, 0}, new int[] {1, 0, 0, 0, 2, 5, 21},
				new int[] {3, 0, 0, 0, 4, 5, 21}, new int[] {3, 3, 0, 4, 4, 0, 21});
		// Every run and every L of three is marked: the four 5s, the column of 5s and the L shapes
		// of 1s, 2s, 3s and 4s. None of the 21s in column 6 is marked.
		assertTrue(game.findmapij());
		for (int i = 0; i < game.row; i++) {
			for (int j = 0; j < game.line; j++) {
				assertEquals(i + "," + j, game.map[i][j] != 0 && game.map[i][j] < 20, game.mapboolean[i][j]);
			}
		}
		// An L of six ice blocks finds nothing.
		board(8, true, new int[] {21, 21, 21}, new int[] {21, 21, 0}, new int[] {21, 0, 0});
		assertFalse(game.findmapij());
	}

	/**
	 * Counts the marks and clears them, so each toolsmapij call below is counted on its own.
	 */
	int marked() {
		int n = 0;
		for (int i = 0; i < game.row; i++) {
			for (int j = 0; j < game.line; j++) {
				n += game.mapboolean[i][j] ? 1 : 0;
				game.mapboolean[i][j] = false;
			}
		}
		return n;
	}

	@Test
	public void toolAreasStopAtTheEdges() {
		for (int i = 0; i < game.row; i++) {
			for (int j = 0; j < game.line; j++) {
				game.map[i][j] = 1;
			}
		}
		game.map[1][1] = 0;
		// The arguments are tool, column and row. Tool 1 marks a 5x5 square around the cell, cut
		// at the edges, so at (0, 0) that is 3x3 = 9 cells less the empty (1, 1).
		game.toolsmapij(1, 0, 0);
		assertEquals("5x5 at a corner, less the empty cell", 8, marked());
		// Tool 2 at column 6, row 10 marks that row and that column, sharing one cell: 7 + 11 − 1
		// = 17.
		game.toolsmapij(2, 6, 10);
		assertEquals("row and column", 11 + 7 - 1, marked());
		game.toolsmapij(3, 6, 0);
		assertEquals("3x3 at a corner", 4, marked());
		// Tool 4 at row 8 marks only rows 9 and 10 of column 3, below the cell.
		game.toolsmapij(4, 3, 8);
		assertEquals("the column below", 2, marked());
	}

	@Test
	public void fourOfATypeClearedBecomeAColumnTool() {
		newgame(true);
		until(() -> game.popupnum == 0, 10000);
		board(8, true, new int[] {1, 1, 1, 1, 21, 0, 0}, plain(9), plain(10));
		play(2000);
		int tools = 0;
		for (Flying f : game.fly) {
			// Counts the blocks of type 1 holding tool 4 once the four 1s have cleared.
			tools += f.toolsmode == 4 && f.animIndex == 1 ? 1 : 0;
		}
		assertEquals(1, tools);
	}

	@Test
	public void levelUpOnceTheIceIsInTheBottomTwoRows() {
		newgame(true);
		until(() -> game.popupnum == 0, 10000);
		game.TIMEless = 50;
		board(8, true, plain(8), new int[] {2, 3, 21, 0, 0, 0, 0}, plain(10));
		// With the ice only in row 9, one frame raises the level to 2, adds 30 seconds (50 to 80)
		// and queues three new rows.
		frames(1);
		assertEquals(2, game.level);
		assertEquals(80, game.TIMEless);
		assertEquals(3, game.popupnum);
		play(2000);
		// endscore shows the level's banner two seconds in, and it is gone a second later.
		assertTrue("the level's banner shows", game.endscore);
		play(1000);
		assertFalse(game.endscore);
	}

	@Test
	public void countdownPastZeroEndsTheGame() {
		newgame(true);
		until(() -> game.popupnum == 0, 10000);
		game.TIMEless = 0;
		// One tick takes TIMEless from 0 to −1, and the frame after ends the game, logging score
		// 0.
		game.countthread.tick();
		frames(1);
		assertTrue(game.gamepause);
		assertEquals("重试", game.message);
		assertTrue(scores().contains("score=0 text=0分 leaderboard=" + Gameview.LeadboardID_2));
	}

	@Test
	public void clockTicksOnceASecondWhileTheGameRuns() throws Exception {
		newgame(true);
		game.Ispause = false;
		// The first tick brings TIMEless to 18, an even second under 20 in ice mode, so tick plays
		// the alarm.
		game.TIMEless = 19;
		CountThread clock = game.countthread;
		clock.start();
		Thread.sleep(1500);
		assertEquals(1, game.TIME);
		assertEquals(18, game.TIMEless);
		assertTrue(shadowOf(game.soundpool).wasResourcePlayed(R.raw.alarm));
		// With gamepause set the next tick adds nothing, so TIME stays 1.
		game.gamepause = true;
		Thread.sleep(1000);
		clock.flag = false;
		clock.join();
		assertEquals(1, game.TIME);
	}
}
