/*
 * Runs the screens shown before play: a main menu, a settings page with help pages, an about page
 * and a clear-save dialog, and a level map where a level and stage are picked. screenState selects
 * the screen (1 menu, 2 settings, 3 map) and panelState the map's sub-mode (0 browsing, 1
 * start/replay pop-up, 2 restart confirmation). Touch-down records the press and highlights, the
 * drag callback carries out actions, and touch-up refreshes highlights. render and update branch
 * on the same states, with shop, MessageDialog, help and about overlays on top, and a chosen level
 * reaches the game screen through startSelectedLevel.
 */
package com.nortator.game;

import engine.platform.graphics.Canvas;
import engine.platform.graphics.Image;
import app.game.EmptyGameState;
import app.game.GameConfig;
import app.game.GameData;
import app.graphics.ButtonHitTester;
import app.resource.SoundManager;
import app.resource.ThrottledSoundManager;
import app.graphics.Rect;
import app.graphics.HitTest;
import com.nortator.game.screen.GameScreen;

public final class LevelSelectScreen extends EmptyGameState
{
	/**
	 * Static; each constructor call replaces it, and all instance code reaches the game screen
	 * through it.
	 */
	public static GameApp game;
	
   HitTest menuSprite;
   Rect[] menuButtons;
   static Image fogTexture;
   /**
    * 0 until init runs, then 1 for the menu, 2 for settings and 3 for the map.
    */
   int screenState = 0;
   /**
    * Level loaded by startSelectedLevel; every assignment in this class keeps it equal to
    * currentLevel.
    */
   int selectedLevel = 0;
   /**
    * Stage passed to loadLevel: 0 restarts the level, a value copied from
    * LevelProgress.levelStages resumes it.
    */
   int pendingStage = 0;
   /**
    * Index of the held menu or settings button, or -1; render uses it to pick pressed frames.
    */
   int pressedButton = -1;
   HitTest mapSprite;
   Rect[] levelButtons;
   HitTest heroSprite = new HitTest();
   float currentX;
   float currentY;
   /**
    * Level the hero stands on and the map highlights.
    */
   int currentLevel;
   /**
    * Identity table of level numbers 0 to 11, compared with currentLevel in render.
    */
   int[] levelIndices =
   { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11 };
   /**
    * Indices into levelButtons of the path slots that hold levels, in level order; for example
    * level 7 sits on slot 34. Slots 12 to 48 not listed here are plain path tiles.
    */
   int[] levelSlots =
   { 12, 15, 18, 21, 24, 27, 30, 34, 37, 40, 44, 48 };
   /**
    * Hero positions per level, built in initLevelMap from the boxes named by levelSlots.
    */
   Position[] levelCenters;
   boolean heroFacingLeft;
   /**
    * 0 browsing, 1 start/replay pop-up shown, 2 restart confirmation shown; switchState resets it
    * to 0.
    */
   private int panelState;
   private boolean replayVisible;
   private boolean startVisible;
   private HitTest replayEffect;
   private HitTest startEffect;
   private float startX;
   private float startY;
   private float replayX;
   private float replayY;
   private Rect[] startButtons;
   private Rect[] replayButtons;
   int hitResult = 0;
   /**
    * -1 means no press is pending; set on touch-down, cleared by a second touch-down and at the
    * end of most drag handling, and checked by onTouchUp and handleMapTap.
    */
   float touchDownX = -1.0F;
   float touchDownY = -1.0F;
   Image tongbeiTexture;
   Image yinbeiTexture;
   Image jinbeiTexture;
   Image jjkqTexture;
   HitTest settingSprite;
   Rect[] settingButtons;
   HitTest helpAtlas;
   Rect[] helpButtons;
   HitTest helpEffect;
   int helpPage;
   float dragStartX;
   boolean helpVisible;
   boolean helpPressed;
   Image aboutImage;
   boolean aboutOpen = false;
   
   /**
    * Drawn by drawAbout with fontAbout; its line breaks lay out the about page.
    */
   static String introText =
		   "游戏名称：大金刚摇摆冒险\n"+
		   "版本号：V1.0\n"+
		   "游戏类型：冒险类\n"+
		   "公司名称：示例工作室\n"+
		   "客服电话：000-00000000\n"+
		   "免责声明：本游戏的版权归示例工作室所有，\n"+
		   "游戏中的文字、图片等内容均为游戏版权所有者的个人态\n"+
		   "度或立场，移动MM对此不承担任何法律责任。";

   /**
    * Stops any playing sound and starts sound 0, the same one init plays.
    */
   public LevelSelectScreen( GameApp gameApp )
   {
      game = gameApp;
	  SoundManager.stopAll();
	  SoundManager.play( 0 );
   }

   /**
    * A map tap goes first to an open shop, then to a visible MessageDialog, and only then to the
    * current panelState. Called from onTouchDrag while screenState is 3.
    */
   private void handleMapTap( float _x, float _y )
   {
	   
	if( this.game.gameScreen.shopVisible ) {
		this.game.gameScreen.handleShopTap( _x, _y );
	}
	else if( MessageDialog.getInstance().visible ) {
		// Dialog button 2 confirms the restart, loading the level at stage 0; button 3 cancels
		// back to the pop-up; button 4 only closes the dialog.
		int buttonIndex = ButtonHitTester.hitIndex( _x , _y,
				MessageDialog.getInstance().buttons);
		switch( buttonIndex ) {
		case 2:
			MessageDialog.getInstance().reset();
			this.pendingStage = 0;
            this.startSelectedLevel();
			MessageDialog.getInstance().pressedLeft = false;
			break;
		case 3:
			MessageDialog.getInstance().pressedRight = false;
			MessageDialog.getInstance().reset();
			this.panelState = 1;
			break;
		case 4:
			MessageDialog.getInstance().reset();
		}

		if( buttonIndex != -1 ) {
			ThrottledSoundManager.play(0);
		}
     } else {
		switch( this.panelState ) {
		case 0:
			// Only level boxes 0 to 11 are tested, and a level counts as tapped only when both the
			// current point and the recorded touch-down point fall in the same box, so a press
			// sliding from one level to another does nothing.
			for( int i = 0; i < 12; ++i ) {
				if(ButtonHitTester.hits (_x, _y,
						this.levelButtons[i])
						&& ButtonHitTester.hits (this.touchDownX,
								this.touchDownY,
								this.levelButtons[i]) ) {
					// Tapping the selected level again opens the pop-up when its status is neither
					// -1 nor 0 or it has a saved stage; otherwise it starts at once with
					// pendingStage set to the saved stage value.
					if( i == this.currentLevel ) {
						if((LevelProgress.levelStatus[i] != -1
                                && LevelProgress.levelStatus[i] != 0)
                                || LevelProgress.levelStages[i] > 0) {
							panelState = 1;
							startVisible = true;
							startEffect.play( 0, 1 );
							// Restart is offered only when a stage was saved.
							if(LevelProgress.levelStages[i] > 0 ) {
		                           replayVisible = true;
		                           replayEffect.play( 1, 1 );
		                        }
		                     } else {
		                        pendingStage = LevelProgress.levelStages[currentLevel];
		                        this.startSelectedLevel();
		                     }
					} else if( LevelProgress.levelStatus[i] >= 0 ) {
						currentLevel = i;
						selectedLevel = i;
						currentX = levelCenters[i].x;
						currentY = levelCenters[i].y;
						this.placePopupButtons();
					} else if( i == 11 && LevelProgress.levelStatus[10] != -1 ) {
						     MessageDialog.getInstance().setup(1, "",
									"该关卡将在下一部作品中开启，敬请期待！" );
						 } else {
							 MessageDialog.getInstance().setup(1, "",
										"该关卡尚未开启。" );
						  }
					ThrottledSoundManager.play(0);
				}
			}
			
			// Boxes 61 and 62 of the same layout act as buttons: 61 frees the map images and
			// returns to the menu, 62 opens the shop.
			this.hitResult = ButtonHitTester.hitIndex (_x, _y,
					this.levelButtons );
			
			switch( this.hitResult ) {
			case 61:
				this.tongbeiTexture = null;
				this.yinbeiTexture = null;
				this.jinbeiTexture = null;
				// mapSprite guards all four releases because initLevelMap creates the four sprites
				// together; nulling mapSprite afterwards skips the releases on a later pass.
				if( this.mapSprite != null ) {
					this.mapSprite.release();
					this.replayEffect.release();
					this.startEffect.release();
					this.heroSprite.release();
				}

				this.mapSprite = null;
				this.switchState( 1 );
				break;
			case 62:
				this.game.gameScreen.openShop( true );
			}

			if( this.hitResult != -1 ) {
				ThrottledSoundManager.play(0);
			}

			// Cleared so render stops drawing the pressed frame for box 61 or 62.
			this.hitResult = -1;
			break;
		case 1:
			// startButtons come from sprite 47 of startEffect, which render draws at startX, so
			// this hit area matches that drawing.
			if( ButtonHitTester.hitsRect (_x, _y, this.startX + startButtons[0].x,
					this.startY + this.startButtons[0].y,
					this.startButtons[0].width,
					this.startButtons[0].height ) ) {
				// Start resumes the current level from its saved stage.
				this.pendingStage = LevelProgress.levelStages[currentLevel];
				this.startSelectedLevel();
			} else if( ButtonHitTester.hitsRect (_x, _y, this.replayX + replayButtons[0].x,
                    this.replayY + replayButtons[0].y, replayButtons[0].width,
                    replayButtons[0].height)) {
				panelState = 2;
				MessageDialog.getInstance().setup(0, "",
							"重新游戏会清除本关卡的进度，确定重新开始吗？" );
				ThrottledSoundManager.play(0);
			} else {
				// A tap anywhere else closes the pop-up and hides both buttons.
				ThrottledSoundManager.play(0);
				panelState = 0;
				replayVisible = false;
				startVisible = false;
			}
		}
     }
   }

   /**
    * Tiles the fog image over the screen, loading it once into the static field. The loops run to
    * the quotient inclusive so a partial tile covers the remainder: an 800 px screen with a 256 px
    * tile gives 800 / 256 = 3, so columns 0 to 3 are drawn, reaching 1024 px.
    */
   public static void drawFog( Canvas canvas )
   {
      if( fogTexture == null ) {
         fogTexture = ButtonHitTester.loadImage("fog", "fog");
      }
      for( int i = 0; i <= GameData.screenWidth / (fogTexture.bitmap.getWidth() + 0); i++ ) {
         for( int j = 0; j <= GameData.screenHeight / fogTexture.bitmap.getHeight(); j++ ) {
            canvas.draw(fogTexture, (fogTexture.bitmap.getWidth() ) * i + 0, (fogTexture.bitmap.getHeight() ) * j, 0);
         }
      }
   }

   // Places the pop-up buttons beside the hero's current map position.
   private void placePopupButtons()
   {
      // Replay sits 55 px left of the hero and start 65 px right, both 30 px higher; the hit tests
      // in handleMapTap add these same offsets, so the drawing and the touch areas move together.
      this.replayX = this.currentX - 55.0F;
      this.replayY = this.currentY - 30.0F;
      this.startX = this.currentX + 65.0F;
      this.startY = this.currentY - 30.0F;
   }

   /**
    * Fogs the screen, then draws introText over it.
    */
   public static void drawAbout( Canvas canvas ) {
	  drawFog( canvas );
	  GameScreen.fontAbout.draw( canvas, introText );
   }
   
   /**
    * Does nothing for a locked level (status below 0). Otherwise resets loading to 0 of 10, picks
    * a random tip, loads selectedLevel at pendingStage and switches to the game screen.
    */
   private void startSelectedLevel() {
      if( LevelProgress.levelStatus[this.selectedLevel] >= 0 ) {
    	  GameApp.loadProgress = 0;
    	  GameApp.loadTarget = 10;
    	  GameApp.randomizeTip();
    	  this.game.gameScreen.loadLevel( selectedLevel, pendingStage );
    	  this.game.setGameState(game.gameScreen, 0, true, true);
    	  this.pressedButton = -1;
      }
      
   }

   /**
    * panelState resets only on a real change, so re-entering the current state keeps an open
    * pop-up.
    */
   private void switchState( int state ) {
      if( this.screenState != state ) {
         this.screenState = state;
         this.panelState = 0;
      }
   }
   
   @Override
   public final void init(  )
   {
      // Lays out the boxes of the menu atlas's first frame around the screen centre; their indices
      // are the button numbers used by the touch handlers and render.
      this.menuSprite = new HitTest(new StringBuilder(String.valueOf(GameConfig.assetPath)).append("ui-fm").toString(), "ui-fm");
      this.menuButtons = this.menuSprite.getFrame( 0 ).layout ( GameData.centerX, GameData.centerY );
      screenState = 1;
      replayVisible = false;
      startVisible = false;
      SoundManager.play(0);
   }

   @Override
   public final void onTouchDown( float x, float y, int pointerId )
   {
      super.onTouchDown( x, y, pointerId );

      // A second press while one is pending cancels the tap.
      if(this.touchDownX ==  -1.0F) {
    	  this.touchDownX = x;
    	  this.touchDownY = y;
      } else {
    	  this.touchDownX =  -1.0F;
    	  this.touchDownY =  -1.0F;
      }

      // Touch-down only marks what is pressed; actions happen in onTouchDrag.
      switch( this.screenState ) {
      case 3:
         if( this.game.gameScreen.shopVisible ) {
            this.game.gameScreen.shopTouchDown( x, y );
         } else if( MessageDialog.getInstance().visible ) {
            MessageDialog.getInstance().handleTouch( 0, 1, x, y );
         } else if( this.panelState == 0 ) {
            // On the idle map the box under the finger goes to hitResult so render can show the
            // pressed frame for box 61 or 62.
            this.hitResult = ButtonHitTester.hitIndex( x, y, this.levelButtons );
         }
         break;
      case 1:
         for( int i = 0; i < this.menuButtons.length; i++ ) {
            // Only the first matching box is kept, since pressedButton must still be -1.
            if( ButtonHitTester.hits( x, y, this.menuButtons[i] ) && this.pressedButton == -1 ) {
               this.pressedButton = i;
            }
         }
         break;
      case 2:
         // In help, a press on box 0 arms closing; any other press records where a swipe starts.
         if( this.helpVisible ) {
            if( ButtonHitTester.hits( x, y, this.helpButtons[0] ) ) {
               this.helpPressed = true;
            } else {
               this.dragStartX = x;
            }
         } else if( !this.aboutOpen ) {
            if( MessageDialog.getInstance().visible ) {
               MessageDialog.getInstance().handleTouch( 1, 1, x, y );
            } else {
               this.pressedButton = ButtonHitTester.hitIndex( x, y, this.settingButtons );
            }
         }
      }
   }
   
   @Override
   public final void onTouchDrag( float x, float y, int pointerId )
   {
      super.onTouchDrag( x, y, pointerId );

      // On the map every drag event is handed to handleMapTap.
      switch( this.screenState ) {
      case 3:
         this.handleMapTap( x, y );
         break;
      case 1:
         // An action fires only while the finger is on some menu box, and it follows the button
         // recorded at touch-down, not the box now under the finger.
         for( int i = 0; i < this.menuButtons.length; i++ ) {
            if( ButtonHitTester.hits( x, y, this.menuButtons[i] ) ) {
               switch( this.pressedButton ) {
               case 0:
            	 // While level 0 is still locked, play starts at once with the defaults of level 0
            	 // and a score of 0. Otherwise the map opens at the last unlocked level, and
            	 // lastUnlockedLevel is then at least 0.
            	 if( LevelProgress.levelStatus[0] == -1 ) {
            		 GameApp.loadProgress = 0;
                	 GameApp.loadTarget = 10;
                	 GameApp.randomizeTip();
                	 this.game.gameScreen.loadLevel( 0, 0 );
                	 this.game.setGameState( this.game.gameScreen, 0, true, true );
                	 this.pressedButton = -1;
            	 } else {
            		 this.initLevelMap( LevelProgress.lastUnlockedLevel() );
            	 }
                  break;
               case 1:
                  // The settings atlas is loaded here and released again by settings button 0.
                  this.settingSprite = new HitTest(new StringBuilder(String.valueOf(GameConfig.assetPath)).append("setting").toString(), "setting");
                  this.settingButtons = this.settingSprite.getFrame( 0 ).layout( GameData.centerX, GameData.centerY );
                  this.switchState( 2 );
                  this.pressedButton = -1;
               }
               
               ThrottledSoundManager.play(0);
            }
         }
         this.pressedButton = -1;
         break;
      case 2:
            if( this.helpVisible ) {
               // Close was armed at touch-down: leave help and free both help sprites.
               if( this.helpPressed ) {
                  this.helpVisible = false;
                  if( this.helpAtlas != null ) {
                     this.helpAtlas.release();
                     this.helpAtlas = null;
                  }
                  if( this.helpEffect != null ) {
                     this.helpEffect.release();
                     this.helpEffect = null;
                  }
                  this.helpPage = 0;
                  this.helpPressed = false;
                  ThrottledSoundManager.play(0);
                  return;
               }

               // A horizontal swipe over 50 px pages help, leftward forward up to page 5 and
               // rightward back to page 0; for example a start at 300 and a point at 220 is 80 px
               // leftward, so page 2 becomes 3. The page effect replays even when clamped.
               if( this.dragStartX > x && this.dragStartX - x > 50.0F ) {
                  if( this.helpPage < 5 ) {
                     this.helpPage++;
                  }
                  this.helpEffect.play( this.helpPage, -1 );
               }

               if( this.dragStartX < x && x - this.dragStartX > 50.0F ) {
                  if( this.helpPage > 0 ) {
                     this.helpPage--;
                  }

                  this.helpEffect.play( this.helpPage, -1 );
               }
               // Returns with touchDownX still set, so onTouchUp still updates the close
               // highlight.
               return;
            }

            // Any drag closes the about page.
            if( this.aboutOpen ) {
               this.aboutOpen = false;
               this.aboutImage = null;
               return;
            }

            if( MessageDialog.getInstance().visible ) {
               // Clear-save dialog: button 2 clears the progress, then saves the pickup slots and
               // the progress before reporting success; button 3 only closes it.
               int buttonIndex = ButtonHitTester.hitIndex( x, y, MessageDialog.getInstance().buttons );
               switch( buttonIndex ) {
               case 2:
                  MessageDialog.getInstance().pressedLeft = false;
                  MainGame.instance.platform.clearProgress();
                  MainGame.instance.platform.savePickupSlots();
                  MainGame.instance.platform.saveProgress();
                  MainGame.instance.platform.showMessage( "清除存档成功！" );
                  MessageDialog.getInstance().reset();
                  break;
               case 3:
                  MessageDialog.getInstance().pressedRight = false;
                  MessageDialog.getInstance().reset();
               }

               if( buttonIndex != -1 ) {
                  ThrottledSoundManager.play(0);
               }
               return;
            }

            // Settings boxes: 0 back to the menu, 1 clear-save dialog, 2 about page, 3 help, 4
            // hints toggle, 5 sound toggle.
            this.pressedButton = ButtonHitTester.hitIndex( x, y, this.settingButtons );
            switch( this.pressedButton ) {
            case 0:
               this.settingSprite.release();
               this.settingSprite = null;
               this.switchState( 1 );
               ThrottledSoundManager.play(0);
               break;
            case 1:
               MessageDialog.getInstance().setup( 0, "", "是否清除存档？" );
               ThrottledSoundManager.play(0);
               break;
            case 2:
               this.aboutOpen = true;
               ThrottledSoundManager.play(0);
               break;
            case 3:
               this.helpAtlas = new HitTest(new StringBuilder(String.valueOf(GameConfig.assetPath)).append("UI-bangzhu").toString(), "UI-bangzhu");
               this.helpButtons = this.helpAtlas.getFrame( 0 ).layout( GameData.centerX, GameData.centerY );
               this.helpEffect = new HitTest(new StringBuilder(String.valueOf(GameConfig.assetPath)).append("caozuojiaoxue").toString(), "caozuojiaoxue");
               this.helpVisible = true;
               this.helpPage = 0;
               this.helpPressed = false;
               this.helpEffect.play( 0, -1 );
               ThrottledSoundManager.play(0);
               break;
            case 4:
               // Turning hints off breaks out before the click sound, so only turning them on
               // plays it.
               if( GameData.hintsEnabled ) {
                  GameData.hintsEnabled = false;
                  break;
               }
               GameData.hintsEnabled = true;
               ThrottledSoundManager.play(0);
               break;
            case 5:
               // Turning sound off pauses all sounds; turning it on stops everything and restarts
               // sound 0 before the click.
               if( GameData.soundEnabled ) {
                  GameData.soundEnabled = false;
                  SoundManager.pauseAll();
               } else {
                  GameData.soundEnabled = true;
                  SoundManager.stopAll();
                  SoundManager.play(0);
               }
               ThrottledSoundManager.play(0);
            }
            this.pressedButton = -1;
            break;
      }

      // Clears the pending press so onTouchUp ignores this touch; the help, about and dialog
      // branches return before reaching here.
      this.touchDownX = -1.0F;
      this.touchDownY = -1.0F;
  }

   /**
    * levelIndex must be 0 to 11, since it indexes levelCenters. Loads the cup images and three
    * separate instances of the map atlas, so the map, the replay effect and the start effect each
    * keep their own animation state, then places the hero and pop-up and switches to state 3.
    */
   public final void initLevelMap( int levelIndex )
   {
      SoundManager.stopAll();
      SoundManager.play(1);
      this.tongbeiTexture = ButtonHitTester.loadImage("tongbei", "jiangbei");
      this.yinbeiTexture = ButtonHitTester.loadImage("yinbei", "jiangbei");
      this.jinbeiTexture = ButtonHitTester.loadImage("jinbei", "jiangbei");
      this.jjkqTexture = ButtonHitTester.loadImage("jjkq", "jjkq");
      this.mapSprite = new HitTest(new StringBuilder(String.valueOf(GameConfig.assetPath)).append("UI-ditu").toString(), "UI-ditu");
      this.replayEffect = new HitTest(new StringBuilder(String.valueOf(GameConfig.assetPath)).append("UI-ditu").toString(), "UI-ditu");
      this.startEffect = new HitTest(new StringBuilder(String.valueOf(GameConfig.assetPath)).append("UI-ditu").toString(), "UI-ditu");
      this.levelButtons = this.mapSprite.getFrame( 0 ).layout( GameData.centerX, GameData.centerY );
      this.levelCenters = new Position[12];

      for( int i = 0; i < this.levelCenters.length; i++ ) {
         this.levelCenters[i] = new Position();
         // Centre of the slot box, moved 10 px down: a box at y 200 with height 40 gives 200 + 20
         // + 10 = 230.
         this.levelCenters[i].x = this.levelButtons[this.levelSlots[i]].x + this.levelButtons[this.levelSlots[i]].width / 2.0F;
         this.levelCenters[i].y = this.levelButtons[this.levelSlots[i]].y + this.levelButtons[this.levelSlots[i]].height / 2.0F + 10;
      }

      this.heroSprite = new HitTest(new StringBuilder(String.valueOf(GameConfig.assetPath)).append("NPC0_4").toString(), "hero");
      this.heroSprite.play( 0, -1 );
      this.heroFacingLeft = false;
      this.currentLevel = levelIndex;
      this.selectedLevel = levelIndex;
      this.currentX = this.levelCenters[levelIndex].x;
      this.currentY = this.levelCenters[levelIndex].y;
      this.placePopupButtons();
      // Sprite 52 belongs to replayEffect and sprite 47 to startEffect, matching the sprites
      // render draws.
      this.replayButtons = this.replayEffect.getFrame( 52 ).boxes;
      this.startButtons = this.startEffect.getFrame( 47 ).boxes;
      this.switchState( 3 );
   }

   @Override
   public final void render( Canvas canvas )
   {
      int i;
      switch( this.screenState ) {
      case 3:
         // Frame 0 is the map background; everything after is drawn over it in order.
         this.mapSprite.getFrame( 0 ).draw( canvas, GameData.centerX, GameData.centerY );

         for( i = 0; i < this.levelIndices.length; ++i ) {
            // Level i draws frame i + 13 when unlocked and i + 29 when locked, with frame i + 1
            // added for the current level, all centred on level box i.
            if( LevelProgress.levelStatus[i] != -1 ) {
               this.mapSprite.getFrame( i + 13 ).draw( canvas, this.levelButtons[i].x + this.levelButtons[i].width / 2.0F, this.levelButtons[i].y + this.levelButtons[i].height / 2.0F);
            } else {
               this.mapSprite.getFrame( i + 29 ).draw( canvas, this.levelButtons[i].x + this.levelButtons[i].width / 2.0F, this.levelButtons[i].y + this.levelButtons[i].height / 2.0F);
            }

            if( this.currentLevel == this.levelIndices[i] ) {
               this.mapSprite.getFrame( i + 1 ).draw( canvas, this.levelButtons[i].x + this.levelButtons[i].width / 2.0F, this.levelButtons[i].y + this.levelButtons[i].height / 2.0F);
            }

            // Once level 10 is unlocked, level 11 keeps its locked frame and gets jjkqTexture at
            // the box's left edge, 20 px above its centre.
            if( i == 11 && LevelProgress.levelStatus[10] >= 0 ) {
            	  this.mapSprite.getFrame( i + 29 ).draw( canvas,this.levelButtons[i].x + this.levelButtons[i].width / 2.0F , this.levelButtons[i].y + this.levelButtons[i].height / 2.0F);
            	  canvas.draw(this.jjkqTexture, this.levelButtons[i].x + 0, ( this.levelButtons[i].y + this.levelButtons[i].height / 2.0F - 20.0F), 0);
              }
         }

         i = 0;

         // Walks path slots 12 to 48: plain slots draw frames 25 and 26, level slots frame 27
         // while locked and 28 otherwise. i counts the level slots passed, so the n-th one reads
         // levelStatus[n], matching the order of levelSlots.
         for( int slot = 12; slot <= 48; ++slot ) {
            boolean isLevelSlot = false;

            for( int k = 0; k < this.levelSlots.length; ++k ) {
               if( slot == this.levelSlots[k] ) {
                  isLevelSlot = true;
               }
            }

            if( !isLevelSlot ) {
               this.mapSprite.getFrame( 25 ).draw( canvas, this.levelButtons[slot].x + this.levelButtons[slot].width / 2.0F, this.levelButtons[slot].y + this.levelButtons[slot].height / 2.0F);
            }

            if( isLevelSlot ) {
               switch( LevelProgress.levelStatus[i] ) {
               case -1:
                  this.mapSprite.getFrame( 27 ).draw( canvas, this.levelButtons[slot].x + this.levelButtons[slot].width / 2.0F, this.levelButtons[slot].y + this.levelButtons[slot].height / 2.0F);
                  break;
               default:
                  this.mapSprite.getFrame( 28 ).draw( canvas, this.levelButtons[slot].x + this.levelButtons[slot].width / 2.0F, this.levelButtons[slot].y + this.levelButtons[slot].height / 2.0F);
               }
            } else {
               this.mapSprite.getFrame( 26 ).draw( canvas, this.levelButtons[slot].x + this.levelButtons[slot].width / 2.0F, this.levelButtons[slot].y + this.levelButtons[slot].height / 2.0F);
            }

            if( isLevelSlot ) {
               ++i;
            }
         }

         // Boxes 49 to 59 hold cups for levels 0 to 10; status 1, 2 and 3 draw tongbeiTexture,
         // yinbeiTexture and jinbeiTexture, other statuses draw nothing, and level 11 has no cup
         // box.
         for( i = 49; i <= 59; ++i ) {
            switch( LevelProgress.levelStatus[i - 49] ) {
            case 1:
               canvas.draw( this.tongbeiTexture, this.levelButtons[i].x + 0.0F, this.levelButtons[i].y + 0.0F, 0 );
               break;
            case 2:
               canvas.draw( this.yinbeiTexture, this.levelButtons[i].x + 0.0F, this.levelButtons[i].y + 0.0F, 0 );
               break;
            case 3:
               canvas.draw( this.jinbeiTexture, this.levelButtons[i].x + 0.0F, this.levelButtons[i].y + 0.0F, 0 );
            }
         }

         this.heroSprite.draw( canvas, this.currentX, this.currentY, this.heroFacingLeft, false );
         // The hero's animation holds while a dialog is open.
         if( !MessageDialog.getInstance().visible ) {
            this.heroSprite.update();
         }

         if( this.panelState == 1 ) {
            
            // Each pop-up button plays its opening animation, then shows its final sprite (52
            // replay, 47 start) once finished.
            if( this.replayVisible ) {
            	if( !this.replayEffect.finished ) {
            		this.replayEffect.draw( canvas, this.replayX + 0.0F, this.replayY + 0.0F );
            	} else {
                     this.replayEffect.getFrame( 52 ).draw( canvas, this.replayX + 0.0F, this.replayY + 0.0F );
            	}
            }

            if( this.startVisible ) {
            	if( !this.startEffect.finished ) {
            		this.startEffect.draw( canvas, this.startX + 0.0F, this.startY + 0.0F );
            	} else {
                     this.startEffect.getFrame( 47 ).draw( canvas, this.startX + 0.0F, this.startY + 0.0F );
            	}
            }
         }

         // Pressed look for box 61 or 62 while browsing.
         if( this.panelState == 0 ) {
            switch( this.hitResult ) {
            case 61:
               this.mapSprite.getFrame( 42 ).draw( canvas );
               break;
            case 62:
               this.mapSprite.getFrame( 53 ).draw( canvas );
            }
         }

         // Frame 29 overlays the whole map while level 0 is locked.
         if( LevelProgress.levelStatus[0] == -1 ) {
            this.mapSprite.getFrame( 29 ).draw( canvas, GameData.centerX, GameData.centerY );
         }

         // Shop and dialog draw last so they cover the map.
         if( this.game.gameScreen.shopVisible ) {
        	 this.game.gameScreen.drawShop( canvas );
         }

         if( MessageDialog.getInstance().visible ) {
            MessageDialog.getInstance().render( canvas );
         }
         break;
      case 1:
         this.menuSprite.getFrame( 0 ).draw( canvas, GameData.centerX, GameData.centerY );
         // Button 0 shows frame 4 instead of 3 and button 1 frame 2 instead of 1 while held.
         this.menuSprite.getFrame( this.pressedButton == 0 ? 4 : 3 ).draw( canvas, GameData.centerX, GameData.centerY );
         this.menuSprite.getFrame( this.pressedButton == 1 ? 2 : 1 ).draw( canvas, GameData.centerX, GameData.centerY );
         break;
      case 2:
         this.menuSprite.getFrame( 0 ).draw( canvas, GameData.centerX, GameData.centerY );
         drawFog(canvas);
         this.settingSprite.getFrame( 0 ).draw( canvas, GameData.centerX, GameData.centerY );
         // Settings button n highlights with frame n + 1; frames 5 and 6 mark hints and sound as
         // on.
         if( this.pressedButton != -1 ) {
            this.settingSprite.getFrame( this.pressedButton + 1 ).draw( canvas, GameData.centerX, GameData.centerY );
         }

         if( GameData.hintsEnabled ) {
            this.settingSprite.getFrame( 5 ).draw( canvas, GameData.centerX, GameData.centerY );
         }

         if( GameData.soundEnabled ) {
            this.settingSprite.getFrame( 6 ).draw( canvas, GameData.centerX, GameData.centerY );
         }

         // Each overlay is drawn over its own fresh fog layer.
         if( MessageDialog.getInstance().visible ) {
            drawFog(canvas);
            MessageDialog.getInstance().render( canvas );
         }

         if( this.helpVisible ) {
            drawFog(canvas);
            this.helpAtlas.getFrame( this.helpPage ).draw( canvas, GameData.centerX, GameData.centerY );
            if( this.helpPressed ) {
            	this.helpAtlas.getFrame( 6 ).draw( canvas, GameData.centerX, GameData.centerY );
            }

            this.helpEffect.draw( canvas, GameData.centerX, GameData.centerY );
            // 800 px wide, starting 400 px left of centerX, so the text is centred on centerX.
            GameScreen.fontHelpTips.a(canvas, "滑动屏幕切换帮助", GameData.centerX - 400, 80.0F, 800.0F, com.badlogic.gdx.graphics.g2d.d.CENTER);
         }

         if( this.aboutOpen ) {
            drawAbout( canvas );
         }
         break;
      }

   }

   @Override
   public final void update()
   {
      // Only help animates while open and the about page freezes everything; otherwise only the
      // map pop-up animations advance, each stopping once finished.
      if( this.helpVisible ) {
         this.helpEffect.update();
      } else if( this.aboutOpen ) {
	  } else {
         switch( this.screenState ) {
         case 0:
         case 1:
         case 2:
         default:
            break;
         case 3:
            switch( this.panelState ) {
            case 0:
            case 2:
            default:
               break;
            case 1:
               if( this.replayVisible && !this.replayEffect.finished ) {
                  this.replayEffect.update();
               }

               if( this.startVisible && !this.startEffect.finished ) {
                  this.startEffect.update();
               }
            }
         }
      }
   }

   @Override
   public final void onTouchUp( float x, float y, int pointerId )
   {
      // Ignored when no press is pending, as after a second touch-down or a completed drag.
      if( this.touchDownX != -1.0F ) {
         super.onTouchUp( x, y, pointerId );

         switch( this.screenState ) {
         case 3:
            if( this.game.gameScreen.shopVisible ) {
            	this.game.gameScreen.shopTouchUp( x, y );
            } else if( MessageDialog.getInstance().visible ) {
               MessageDialog.getInstance().handleTouch( 1, 0, x, y );
            } else {
               // The box under the release becomes hitResult, keeping the pressed highlight for 61
               // or 62 until handleMapTap clears it.
               this.hitResult = ButtonHitTester.hitIndex (x, y, this.levelButtons );
            }
            break;
         case 1:
            // The highlight follows the last menu box under the release point, or -1.
            this.pressedButton = -1;

            for( int i = 0; i < this.menuButtons.length; i++ ) {
               if( ButtonHitTester.hits (x, y, this.menuButtons[i] ) ) {
                  this.pressedButton = i;
               }
            }
            break;
         case 2:
            if( this.helpVisible ) {
               // The close highlight follows whether the release lies inside box 0.
               this.helpPressed = false;
               if( ButtonHitTester.hits( x, y, this.helpButtons[0] ) ) {
                  this.helpPressed = true;
               }
            } else if( !this.aboutOpen ) {
               if( MessageDialog.getInstance().visible ) {
                  MessageDialog.getInstance().handleTouch( 0, 0, x, y );
               } else {
                  this.pressedButton = ButtonHitTester.hitIndex (x, y, this.settingButtons );
               }
            }
         }

      }
   }
}
