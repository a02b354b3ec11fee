/*
 * Tests the dinobeeboxer sketch by building a real instance that draws into an offscreen 500x500
 * buffer, then stepping it frame by frame with draw() and simulating clicks with mousePressed().
 * started() leaves the sketch on the card screen, playing() clicks on to a new game, and beeAt()
 * places a bee at exact coordinates in the live bee list. Each test then checks public state such
 * as gameMode, killCount, lives, the dino position and the bee lists.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/** Drives the real sketch as Processing does: setup(), frames through draw(), clicks through mousePressed(). */
public class DinobeeboxerTest {

  private dinobeeboxer started() {
    dinobeeboxer s = new dinobeeboxer() {
      { g = makeGraphics(500, 500, JAVA2D, null, true); }
      // Quitting ends here rather than in System.exit, so the test JVM goes on.
      protected void exitActual() {}
    };
    s.setup();
    // Opens the buffer once so that later draw() calls can render without Processing's animation
    // thread.
    s.g.beginDraw();
    // The seed is fixed after setup() so every test sees the same random bee spawns.
    s.randomSeed(1);
    return s;
  }

  private dinobeeboxer playing() {
    dinobeeboxer s = started();
    // The first click leaves the card for the title screen, and the second starts play.
    s.mousePressed();
    s.mousePressed();
    return s;
  }

  private void frames(dinobeeboxer s, int n) {
    for (int i = 0; i < n; i++) s.draw();
  }

  private dinobeeboxer.Bee beeAt(dinobeeboxer s, float x, float y) {
    // Bee is an inner class, so it is built through the sketch. Each construction also raises the
    // next bee's speed.
    dinobeeboxer.Bee b = s.new Bee();
    b.x = x;
    b.y = y;
    s.bees.add(b);
    return b;
  }

  private void assertNewGame(dinobeeboxer s) {
    assertEquals(s.PLAY, s.gameMode);
    assertEquals(0, s.killCount);
    assertEquals(3, s.lives);
    assertTrue(s.bees.isEmpty());
    assertEquals(1, s.beeSpeed, 0);
  }

  @Test
  public void startLoadsTheCardImageAndSounds() {
    dinobeeboxer s = started();
    assertNotNull(s.cardImage);
    assertNotNull(s.music);
    assertNotNull(s.buzz);
    assertNotNull(s.punch);
    assertNotNull(s.swoosh);
    assertEquals(s.CARD, s.gameMode);
  }

  @Test
  public void clickOnTheCardShowsTheTitleAndStartsTheMusic() {
    dinobeeboxer s = started();
    s.draw();
    s.mousePressed();
    assertEquals(s.TITLE_BEFORE, s.gameMode);
    assertTrue(s.music.isPlaying());
  }

  @Test
  public void clickOnTheTitleStartsAGame() {
    dinobeeboxer s = playing();
    assertNewGame(s);
  }

  @Test
  public void playKeepsBeesFlyingLeftAndTheDinoInItsBox() {
    dinobeeboxer s = playing();
    // The mouse sits in the far corner, so after 100 frames the dino rests at the box limits (220,
    // 280). The opposite corner gives (180, 235).
    s.mouseX = 500;
    s.mouseY = 500;
    s.draw();
    dinobeeboxer.Bee first = s.bees.get(0);
    float startX = first.x;
    for (int i = 0; i < 100; i++) {
      s.draw();
      assertFalse(s.bees.isEmpty());
    }
    assertTrue(first.x < startX);
    assertEquals(220, s.d.x, 0);
    assertEquals(280, s.d.y, 0);
    s.mouseX = 0;
    s.mouseY = 0;
    frames(s, 100);
    assertEquals(180, s.d.x, 0);
    assertEquals(235, s.d.y, 0);
  }

  @Test
  public void punchHitsTheBeeAtTheFist() {
    dinobeeboxer s = playing();
    // The pressed flag is held for one frame before fistX and fistY are read.
    s.mousePressed = true;
    s.draw();
    s.bees.clear();
    float fistX = s.d.fistX;
    dinobeeboxer.Bee b = beeAt(s, fistX, s.d.fistY);
    s.mousePressed();
    s.draw();
    assertEquals(1, s.killCount);
    assertTrue(b.dead);
    assertFalse(s.bees.contains(b));
    assertTrue(s.fallingBees.contains(b));
    // On the hit frame the bee is moved 3 to the right of the fist.
    assertEquals(fistX + 3, b.x, 0.001);
  }

  @Test
  public void punchThatHitsNothingScoresNothing() {
    dinobeeboxer s = playing();
    s.draw();
    s.bees.clear();
    beeAt(s, 480, 300);
    s.mousePressed();
    s.draw();
    assertEquals(0, s.killCount);
    assertTrue(s.fallingBees.isEmpty());
  }

  @Test
  public void escapedBeesCostLivesUntilGameOverThenAWaitBeforeANewGame() {
    dinobeeboxer s = playing();
    s.draw();
    s.bees.clear();
    // A bee at x = -20 has escaped, which costs one life and starts the flash.
    beeAt(s, -20, 300);
    s.draw();
    assertEquals(2, s.lives);
    assertTrue(s.flash > 0);

    s.killCount = 7;
    s.lives = 1;
    beeAt(s, -20, 300);
    // A bee still on screen does not delay game over, and the kill count is kept.
    beeAt(s, 300, 300);
    s.draw();
    assertEquals(s.TITLE_AFTER, s.gameMode);
    assertEquals(7, s.killCount);

    // After the game-over frame, 249 more frames are too few for a click to restart. The 250th
    // frame allows it.
    frames(s, 249);
    s.mousePressed();
    assertEquals(s.TITLE_AFTER, s.gameMode);
    s.draw();
    s.mousePressed();
    assertNewGame(s);
  }

  @Test
  public void quittingClosesTheSounds() {
    dinobeeboxer s = started();
    s.mousePressed();
    s.exit();
    // A closed snippet has no thread left to play on.
    assertThrows(NullPointerException.class, s::fx_buzz);
  }

  @Test
  public void fistReachesBeesCloserThan41AndPunchesOncePerClick() {
    dinobeeboxer s = playing();
    s.mousePressed = true;
    s.draw();
    s.bees.clear();
    // A bee 40 away is within reach, and one 41 away is not.
    assertTrue(s.d.hit(beeAt(s, s.d.fistX + 40, s.d.fistY)));
    assertFalse(s.d.hit(beeAt(s, s.d.fistX + 41, s.d.fistY)));

    s.bees.clear();
    // This click's punch is spent on an empty frame, so a bee placed at the fist on the next frame
    // is not hit.
    s.mousePressed();
    s.draw();
    beeAt(s, s.d.fistX, s.d.fistY);
    s.draw();
    assertEquals(0, s.killCount);
  }

  @Test
  public void eachNewBeeIsFasterUpToFive() {
    dinobeeboxer s = started();
    // Speed is negative because bees fly left. It grows from -1.03 and stops at -5 after 200 more
    // bees.
    assertEquals(-1.03f, s.new Bee().speed, 0.0001);
    for (int i = 0; i < 200; i++) s.new Bee();
    assertEquals(-5, s.new Bee().speed, 0);
  }
}
