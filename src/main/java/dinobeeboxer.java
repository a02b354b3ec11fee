/*
 * A Processing game in which a dinosaur drifts toward the mouse and clicking swings a fist at bees
 * that fly in from the right edge. Bees that reach the left edge cost a life. draw() runs once per
 * frame and picks the card, title or play screen from gameMode, while mousePressed moves between
 * screens and raises the punch flag that Dino.draw consumes. The bee lists, score, lives, beeSpeed
 * and forcedWait are shared fields that startGame resets. Minim sounds are loaded in setup and
 * released through stop().
 */
import ddf.minim.AudioPlayer;
import ddf.minim.AudioSnippet;
import ddf.minim.Minim;

import java.util.ArrayList;

import processing.core.PApplet;
import processing.core.PImage;

public class dinobeeboxer extends PApplet {


Minim minim; 
/**
 * Releases the audio in order: the sound files first, then Minim, then the applet.
 */
public void stop() {
closeSounds();
  minim.stop();
  super.stop();
}
// Processing 2 never calls stop() when the sketch quits as an application, so ESC runs it here.
public void exit() {
  stop();
  super.exit();
}


public static void main(String args[]) {
  PApplet.main(new String[] { "--bgcolor=#F0F0F0", "dinobeeboxer" });
}

int SAMPLECOUNT = 4;

 

AudioPlayer music;

AudioSnippet robot_boom;
AudioSnippet buzz;
AudioSnippet punch;
AudioSnippet swoosh;

public void loadSounds() {

  minim = new Minim(this);    
  music = minim.loadFile("bgmusic.mp3");
  buzz = minim.loadSnippet("buzz.wav");
  punch = minim.loadSnippet("punch.wav");
  swoosh = minim.loadSnippet("swoosh.wav");

}
public void startMusic() {
  music.loop();
}

/**
 * Pausing and rewinding first makes a snippet that is already playing restart from its beginning
 * instead of carrying on.
 */
public void fx(AudioSnippet snippet) {
  snippet.pause();
  snippet.rewind();
  snippet.play();
}
public void fx_buzz() {
  fx(buzz);
}
public void fx_punch() {
  fx(punch);
}
public void fx_swoosh() {
  fx(swoosh);
}

public void closeSounds() {
  buzz.close();
  punch.close();
  swoosh.close();
  music.close();
}




//////////// SCENE /////////////
int CARD = 1;
int TITLE_BEFORE=2;
int PLAY=3;
int TITLE_AFTER;

ArrayList<Bee> bees = new ArrayList<Bee>();
/**
 * Frames left before a click on a title screen is accepted; draw lowers it by one each frame.
 */
int forcedWait;
ArrayList<Bee> fallingBees = new ArrayList<Bee>();

int gameMode = CARD;


PImage cardImage;
int killCount, lives;

Dino d;
  
public void setup() {
  
  
  size(500, 500);
  
  cardImage = loadImage("smallbill.jpg");
  
  
  d = new Dino();
  
    
  loadSounds();
  
  
}

public void draw() {
  // Counts down in every mode, so the wait also runs out while the game-over title is showing.
  if (forcedWait>0) forcedWait--;
  
  if (gameMode == CARD) drawCard();
  if (gameMode == TITLE_BEFORE || gameMode == TITLE_AFTER) drawTitle();
  if (gameMode == PLAY) play();
    
  // Drawn after the scene so the text sits on top of it; lives are hidden once the game is over.
  if (gameMode == PLAY || gameMode == TITLE_AFTER) showScore();
}

public void showScore() {
   

  
  fill(0);
  stroke(0);
  strokeWeight(2);
  textAlign(CENTER, CENTER);
  text("score:" + killCount, 0, GROUND, 250, 100);
  if (gameMode == PLAY) text("lives:" + lives, 250, GROUND, 250, 100);  
}

/**
 * beeSpeed goes back to 1 because every Bee constructor raises it.
 */
public void startGame() {
  gameMode = PLAY;
  ticks = 0;
  bees = new ArrayList<Bee>();
  fallingBees = new ArrayList<Bee>();
  killCount = 0;
  lives = 3;
  beeSpeed = 1;
}



public void mousePressed() {
  if (gameMode == CARD) {
    gameMode = TITLE_BEFORE;
    startMusic();
    return;
  }
  if (gameMode == TITLE_BEFORE || gameMode == TITLE_AFTER) {
    // Stops a click made just as the last life is lost from restarting the game at once.
    if (forcedWait > 0) return; 
    startGame();
    return;
  }
  if (gameMode == PLAY) {
    // Dino.draw reads this flag on the next play frame and clears it, so one click gives one
    // punch.
    d.isPunch = true;
    return;
  }
}


public void drawCard() {
  background(200);
  textAlign(CENTER);
  fill(0);
  
  image(cardImage, 202,150);
  text("an sample-studio.example /", 250, 145);
  text("someuser joint\n\n\naudio by\njane doe\n\n\n\n(click)", 250, 310);
  
}


public void drawTitle() {
  
  textAlign(CENTER,CENTER);
  background(50,50,100);
  
  noStroke();  
  fill(100,50,0);
  rect(0, GROUND, 500, 500-GROUND);
  
  fill(0);
  textSize(20);
  
  
  text("click to play", 0, 100, 500, 200);
  textSize(50);
  text("DINOBEEBOXER", 0,0,500,500);
  
  
}

int flash = 0;
int ticks;
public void play() {
  
  ticks++;
  
  // random(100)<1 adds a bee on about 1 frame in 100, and the empty-list check means at least one
  // bee is always flying.
  if (bees.size() == 0) bees.add(new Bee());
  
  if (random(100)<1) bees.add(new Bee());
  
  if (flash>0) {
    background(100,100,50); flash--;
  } else {
   background(50,50,100);
  }
  
  noStroke();  
  fill(100,50,0);
  rect(0, GROUND, 500, 500-GROUND);
  
  
  d.draw();
  
  for (Bee b : bees) {
    b.move();
    b.draw();
  }
  
  for (Bee b : fallingBees) {
    b.fall();
    b.draw();
  }
  
  // Escaped bees are gathered first and removed afterwards, because removing from a list inside
  // its for-each loop throws ConcurrentModificationException.
  ArrayList<Bee> killList = new ArrayList<Bee>();
  for (Bee b : bees) {
    if (b.x < -10) {
      flash = 40;
      killList.add(b);
      lives--;
    fx_buzz();
      
      // The loop keeps going after lives reach zero, so every bee that escapes in the same frame
      // still costs a life.
      if (lives<=0) {
         gameMode = TITLE_AFTER;
         forcedWait = 250; 
      }
      
    }
  }
  
  bees.removeAll(killList);
  
}

class Dino {
    
   
  
  float x,y;
  
  float fistX, fistY;  
  
  
  Dino() {
    x = mouseX;
    y = mouseY;
  }
  
  boolean isPunch;
  public boolean hit(Bee b) {
    
    // A bee counts as hit when its centre is within 41 pixels of the fist centre.
    if (dist(fistX,fistY, b.x, b.y) < 41) {
      return true;
    }
    return false;
  }
  
  public void draw() {
    
    //within boundaries, and approach mouse smoothly...
    float attract = .5f;
    
    // Moves half a pixel per frame on each axis toward the mouse, then the box below keeps the
    // body near the middle of the screen.
    if (x < mouseX) x += attract;
    if (x > mouseX) x -= attract;
    if (y < mouseY) y += attract;
    if (y > mouseY) y -= attract;
    
    x = constrain(x, 180, 220);
    y = constrain(y, 235, 280);  
    
    int green = color(50,200,50);
    int darkgreen = color(25,150,25);

    stroke(green);
    strokeWeight(50);
    
    // track mouse vertically w/ head and tail
    float tiltPoint = x - 50;
    float centerTilt = y + 50;
    // Maps mouseY from 0..500 onto -PI..HALF_PI. At mouseY 0 the head sits 60 px left of the hip,
    // at 250 the angle is -PI/4 (up and to the right), and at 500 it hangs straight down.
    float tilt = map(mouseY, 0, 500, -PI, HALF_PI);
    float xTilt = tiltPoint + cos(tilt)*60;
    float yTilt = centerTilt + sin(tilt)*60;
    line(xTilt, yTilt, tiltPoint, centerTilt);
    
    //legs (hip to ground)
    float r = pow(120, 2);
    strokeWeight(40);
    
    // Horizontal reach of a 120 px leg from hip to ground. For example, y 250 gives a hip at 300
    // and a drop of 100, so sqrt(14400-10000) ≈ 66.3.
    float legtop_x = sqrt(  abs(r -   pow(centerTilt-GROUND, 2)  )  );
    line(tiltPoint, centerTilt, tiltPoint - legtop_x, GROUND );
    
    //foot
    line(tiltPoint - legtop_x, GROUND, tiltPoint - legtop_x - 30, GROUND);    
    
    //arms (shoulder to hand)
    strokeWeight(30);
    stroke(darkgreen);
    line(tiltPoint, centerTilt, tiltPoint + legtop_x/2,(GROUND+centerTilt)/2);
    // bicep
    line(tiltPoint + legtop_x/2,(GROUND+centerTilt)/2,tiltPoint + legtop_x/2,GROUND+10);
    //wrist
    line(tiltPoint + legtop_x/2+30,GROUND+10,tiltPoint + legtop_x/2,GROUND+10);
    line(tiltPoint + legtop_x/2-30,GROUND+10,tiltPoint + legtop_x/2,GROUND+10);
    
    stroke(green);
    //even arm segments - forearm
    rect(xTilt, yTilt-40, 50,30);    

    //nail
    stroke(150,0,0);
    triangle(xTilt+20, yTilt-20, xTilt+25, yTilt-30, xTilt+20, yTilt-20);

    stroke(darkgreen);
    // Holding the button stretches the fist 80 px out; otherwise it curls in. The punch test below
    // uses the fist position set here in the same frame.
    if (mousePressed) {
      fistX = xTilt + 80;
      fistY = yTilt;
      line(xTilt, yTilt, fistX, fistY);
    } else {
      //clench/curl up fist when not smashing
      line(xTilt, yTilt, xTilt-20, yTilt+20);
      
      fistX = xTilt + 20;
      fistY = yTilt + 20;      
      line(xTilt-20, yTilt+20, fistX, fistY);
    }
    
     fill(150,0,0); 
      stroke(150,0,0);
     ellipse(fistX, fistY, 25, 25);
    
    
    // result records whether any bee was hit, which picks the punch sound over the swoosh.
    if (isPunch) {
      int result = 0;
      isPunch = false;
      
      ArrayList<Bee> hitBees = new ArrayList<Bee>();
      
      for (Bee b : bees) {
        if (hit(b)) { 
          result = 1;
          b.bam();
          killCount++;
          
          hitBees.add(b);    
        }
      }
      // Hit bees leave the live list, so they can no longer escape, and go on falling.
      bees.removeAll(hitBees);
      fallingBees.addAll(hitBees);
      
      //sound
      if (result == 1) {
        fx_punch();
      } else {
        fx_swoosh();
      }
    }
    
  }//draw()
  
}// end dino class



float GROUND=400;


float beeSpeed = 1;
      
  
class Bee {
  
  float x,y;
  float speed;
  boolean dead;
  float vibe_speed;
  
  
  float wobbleamt_x, wobbleamt_y, vibe_offset;
  float fall_speed;
  
  
  /**
   * Each new bee raises the shared beeSpeed by 0.03 up to a cap of 5, so it takes about 133 bees
   * to go from 1 to full speed.
   */
  Bee() {
    dead = false;
    x = 500;
    y = random(250, GROUND );
    
    //make game faster over time
    beeSpeed += .03f;
    beeSpeed = constrain(beeSpeed, 1, 5);
    speed = -beeSpeed;
    
    vibe_speed = random(-1, 1);
    
    wobbleamt_x = random(-2, 2);
    wobbleamt_y = random(-3, 3);
    
    vibe_offset = random(-1, 1);
    
    
  }
  float v;
  
  
  public void move() {
   
    // v is the wobble phase; x moves by speed plus up to ±2 of sideways wobble.
    v+=vibe_speed; //angle vibe
    
    x += speed + wobbleamt_x*cos(v);
    y += wobbleamt_y*sin(v);
    
  }
  
  
  public void bam() {
    dead = true;
    fall_speed = random(-3,3);
  }
  
  
  
  /**
   * Bees drift right 3 px per frame under gravity of 0.1. bam gives a starting speed of -3..3, so
   * some bees hop upward before they drop.
   */
  public void fall() {
     x +=3;  
     fall_speed +=.1f ;
     y += fall_speed;
  }
  
  
  
  public void draw() {
    
    //stinger
    strokeWeight(2);
    stroke(0);
    
    // The push/pop pair keeps this bee's translation and rotation away from the rest of the
    // drawing.
    pushMatrix();
    translate(x,y);
    // Dead bees are rotated by their x in radians, so they spin as fall moves them right.
    if (dead) rotate(x);
    line(0,0,12,0);
    
    //body
    noStroke();
    fill(255,255,0);
    ellipse(0,0, 16,16);
    stroke(0);
    line(-4,-6,-4,6);
    line(0,-8,0,8);
    line(4,-6,4,6);
  
    popMatrix();
    
  }//end bee draw
  
  
}//end bee class


 
}
