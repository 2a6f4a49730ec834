/*
 * Runs a side-scrolling platform game on a 128×128 full-screen canvas. The thread started by
 * game_start loops at about ten frames a second: while game_state is GAME_RUN it advances the hero
 * and the camera, then it repaints synchronously and, once the key delay has run out, passes the
 * held key to keyProcess. game_state is the switch that paint, run and keyProcess all read, and
 * menus, talk scenes, loading and the error screen are just values of it. _initGame loads the
 * gate's tile map and monster list from /map resources, loads images and sound, places the hero
 * and usually starts a GAME_TALK script that hands over to GAME_RUN. Monster and boss logic runs
 * from _drawMonster during painting, and the reached gate is saved as a one-byte record.
 */
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * FullCanvas delivers the soft keys as the negative key codes -6 and -7 handled throughout, and
 * Runnable lets this same object be the body of the game thread.
 */
public final class frameCanvas  extends FullCanvas implements Runnable {
	/**
	 * Owning MIDlet; run calls its exit method once the loop ends or the error screen is
	 * dismissed.
	 */
	frameMIDlet game;
	private Thread gameThread;
	private Random random = new Random();
	/**
	 * Set only by _gameOver; run checks it once per frame, so the loop finishes its current frame
	 * before stopping.
	 */
	private boolean quitGame = false;
	/**
	 * Every layout calculation uses these fixed sizes rather than the canvas size reported by the
	 * device.
	 */
	private final short WIDTH = 128, HEIGHT = 128;
    private final int InitTime = (1000 / 10);
    /**
     * Target length of one frame in milliseconds; run sleeps for whatever part of it the frame did
     * not use.
     */
    private int TIME_PER_FRAME = (1000 / 10);
	/**
	 * Shared by every draw method for text and for the stringWidth based centring.
	 */
	private static final Font defaultFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	public boolean PlaySound = true;
	Sound_NokiaS40 sound = null;
	private RecordStore rStore;
	/**
	 * Number of sub menu paints left that still show the save confirmation; saving sets it to 12
	 * and each paint of the sub menu lowers it by one.
	 */
	private byte saveWin = 0;
	/**
	 * Taken again from the current Graphics at the start of every paint and used only for
	 * horizontally flipped images.
	 */
	private static DirectGraphics dg;
	/**
	 * imgLogo and imgGameLogo are dropped once the title screen is left; imgM is indexed
	 * [who][frame], and imgIs holds the corner markers drawn by _draw_yes_or_no.
	 */
	private Image imgLogo[] = null, imgGameLogo = null, imgMapCell = null, imgIs = null, imgMan = null, imgM[][] = null;     
	/**
	 * menu_from_who is the state the help screen returns to and is set to GAME_MAIN_MENU on any
	 * main menu selection; lp_help_word is the first of the seven help lines on screen.
	 */
	private byte menu_from_who = 99, lp_help_word = 0;
	/**
	 * Highlighted entry, 0 to 5 in the main menu and 0 to 4 in the sub menu; both key handlers
	 * wrap it around.
	 */
	private byte menu_choose = 0;
	/**
	 * Holds one of the GAME_ constants below; paint, run and keyProcess each switch on it.
	 */
	public byte game_state = 0;
	//
	public final byte 
					GAME_LOAD = 0,
					GAME_RUN  = 1,
					GAME_ABOUT = 2,
					//
					GAME_SMALL_MAP = 3,
					//
					GAME_MAIN_MENU = 4,
					GAME_LOADING = 5,
					GAME_SUB_MENU = 6,
					GAME_MAN_DEAD = 7,
					GAME_ERROR = 8,
					GAME_LOAD_SOUND = 9,
					GAME_TALK = 10,
					//

					GAME_HELP = 12,
					GAME_PAUSE = 16;
	//
	public static byte telState = 0;
	/**
	 * Only used to make the loading screen's background fill taller than the screen.
	 */
	private byte step = 16;
	/**
	 * Frames left before a held key is passed to keyProcess again; keyProcess resets it to 3 in
	 * every state except GAME_RUN, so a held menu key repeats every third frame while in play it
	 * acts every frame.
	 */
	private byte init_key_delay = 3, key_delay = init_key_delay;
    /**
     * True from keyPressed until keyReleased; run only calls keyProcess while it is set.
     */
    private boolean keyRepeat;
    /**
     * Last pressed key code: negative values are soft and arrow keys, 48 to 57 are the digit keys
     * '0' to '9'.
     */
    public int key;
	/**
	 * Set to 1 when the thread starts and shown on the error screen with the failing state and
	 * exception text.
	 */
	byte error;
	String errorString, errorState, errorCause;
	//
	public int gameTime = 0;
    /**
     * Count of _loadStep calls made so far; the loading bar fills at 10.
     */
    private byte loading = 0;
	/**************game start*******************/
	private byte gate = 1;
	/**************game run********************/
	private final byte boot = 4, Gravity = 4;
	/**
	 * Facing values; code often uses face - 2 (0 for right, 1 for left) and flips a facing with
	 * (face - 2 + 1) % 2 + 2, e.g. right 2 gives (0 + 1) % 2 + 2 = 3, left.
	 */
	private final byte left = 3, right = 2;
	/**************map***********************/
	private final byte mapCellW = 32, mapCellH = 32;
	/**
	 * Placeholder replaced by _load_map; rows are indexed by y and columns by x. Tile values of 6
	 * and above block movement, 5 hurts the hero, values below 3 are what the grab move looks for,
	 * and value v is drawn from column v - 1 of the tile sheet.
	 */
	private byte[][] map = 
			{
					{0, 1},
					{0, 1}
            };
	/**
	 * Right camera limit, one tile short of the map's right edge; _load_map recomputes it, e.g. a
	 * 40-column map gives 40 * 32 - 128 - 32 = 1120.
	 */
	private short mapX_max = (short)( mapCellW * map[0].length - WIDTH - mapCellW );
	private byte mapX_min = mapCellW;
	/**
	 * Bottom camera limit, so the view never shows past the last row.
	 */
	private short mapY_max = (short)( mapCellH * map.length - HEIGHT);
	private byte mapY_min = mapCellH;
	/**
	 * Camera top-left in map pixels; paint translates the Graphics by their negatives so sprites
	 * can be drawn in map coordinates.
	 */
	private short mapX = mapCellW, mapY = mapY_max ;        
	/**
	 * Pixel offset of the overview map drawn in GAME_SMALL_MAP; arrow keys move it 4 pixels at a
	 * time.
	 */
	private short show_map_x = 0, show_map_y = 0;
	//
	private final byte mapMoveSp_slow = 8, mapMoveSp_fast = mapCellH;
	/**************man**********************/
	frameMan man = new frameMan();
	// x, y, w, h of each man frame in the sprite sheet
	private short imgD_XY[][] = {
/*0*/							  {112, 85, 28, 38}, 
								  {112, 85, 28, 38}, 
								  {112, 85, 28, 38},
								  {112, 85, 28, 38},
								  //4
								  {140,83,30,39},
								  //5
								  {170, 86, 29, 36},
								  //6
								  {151, 0, 29, 41},
								  //7  
								  {72, 119, 30, 38},
							      //8
								  {31, 44, 33, 38},
								  //9
								  {31, 44, 33, 38}, 
								  //10
								  { 88, 0, 36, 41},
								  //11
			 					  {0, 137, 33, 41},
								  //12  
								  {0, 0, 32, 46},
			 					  //13
			 					  {197, 41, 29, 45},
			 					  //14
								  {59, 0, 29, 44},
								  //15
				 				  {0, 49, 31, 29},
				 				  //16
								  {0, 82, 41, 16},
									//17 
				 					{181, 124, 36, 35},
									//18
								  {40, 119, 32, 38},
									//19  
								  {32, 157, 54, 38},
									//20
			 						{0, 98, 40, 39},
									//21 
			 					  {102, 123, 50, 36},
									//22 
								  {124, 0, 27, 44},
									//23
								  {180, 0, 46, 41},
			  						//24
								  {30, 0, 27, 44},
									//25
							 		{64, 44, 70, 41},
									//26
							 		{134, 44, 63, 39},
									//27
						 			{64, 44, 70, 41},
									//28
						 			{134, 44, 63, 39},
									//29
						 			{64, 44, 70, 41},
									//30
						 			{134, 44, 63, 39},
									//31
						 			{152, 122, 29, 38},
									//32
								  {40, 119, 32, 38},
									//33
						  			{41, 85, 71, 34},
									//34
						  			{41, 85, 71, 34},
									//35
			 					  {102, 123, 50, 36},
									//36
							  		{171, 160, 52, 28},
									//37
							  		{171, 160, 52, 28},
									//38
							  		{171, 160, 52, 28},
									//39
							  		{171, 160, 52, 28},
									//40
							  		{171, 160, 52, 28},
									//41
							  		{171, 160, 52, 28},
									//42
							  		{171, 160, 52, 28},
									//43
								  {33, 157, 54, 40},
								  {33, 157, 54, 40},
								  {41, 85, 71, 34},
								  {89, 160, 70, 35},
								  //end
							};
	/**************monster********************/									
	frameMonster[] monster = null;
	/**************talk********************/
			private byte lp_whichTalk = 0;
			/**
			 * Index of the speaker tag line in the current script; the tag picks the name drawn in
			 * front of the text.
			 */
			private byte lp_strTalkIcon = 0;
			/**
			 * Index of the first of the two text lines shown in the talk box; always starts just
			 * after the speaker tag.
			 */
			private byte lp_strTalk = (byte) (lp_strTalkIcon + 1);
			/**
			 * One script per talk scene, chosen by lp_whichTalk: entry 0 is the speaker tag and
			 * the text lines follow until an "exit" entry ends the scene. A "change" entry would
			 * make the next entry the new speaker tag.
			 */
			private String strTalk[][] = 
			{
				//0: gate 1 start
				{
					"man",
					"哎,为了完成海军",
					"交给我的任务远",
					"渡大洋来到这里,",
					"却撞到了暗礁.生",
					"还的只有我和船",
					"长,可是没想到却",
					"误入海贼的大本",
					"营,船长还被海贼",
					"头目抓走了...",
					"我必需要救出船",
					"长!!消灭海贼头",
					"目!",
					"系统提示:",
					"任务:全灭敌人.",
					"操作:",
					"数字键2.4.6及",
					"十字键控制方向.",
					"数字键5为攻击键,",
					"按住即可.",
					"数字键7为百烈拳.",
					"数字键9为充气飘",
					"浮.",
					"数字键8为抓竿绝",
					"招.",
					"数字键0为超长拳.",
					"左软键进入子菜",
					"单.",
					"右软键查看本关",
					"地图",
					"游戏开始",
					"exit"
				},
				//1: gate 1 hint
				{
					"man",
					"这里可以按数字",
					"键8使用抓竿绝招.",
					"注意:8键只能抓",
					"竿,不能攻击敌人.",
					"抓竿后使我可以",
					"前进飞行一段时",
					"间.个别关卡还可",
					"以连续使用抓竿",
					"绝招,体会飞行的",
					"快感哦!如果还想",
					"要在空中缓慢下",
					"落,以便获得更长",
					"的飞行距离,可以",
					"在我飞行的同时",
					"按数字键9充气飘",
					"浮,我就可以通过",
					"一些比较难过的",
					"地方和隐藏地区!",
					"继续游戏",
					"exit"
				},
				//2: gate 2 start
				{
					"man",
					"小心地面上的钉",
					"板,最好利用抓竿",
					"+飘浮躲过去.",
					"游戏开始",
					"exit"
				},
				//3: gate 4 start
				{
					"man",
					"好像到了海贼头",
					"目的房间了.看来",
					"马上就要有一场",
					"恶战!",
					"游戏开始",
					"exit"
				},
				//4: boss meets man
				{
					"boss",
					"咦哈哈哈哈!又来",
					"一个送死的了!让",
					"你看看本头目的",
					"超级变身能力!",
					"..阿路巴西..",
					"..阿路巴西..",
					"..阿路巴西..",
					"呀哈!!!",
					"开始战斗",
					"exit"
				},
				//5: boss defeated
				{
					"boss",
					"啊!!!!",
					"我的身体...",
					"裂开了.....",
					"啊啊啊!!!!!",
					"结束战斗",
					"exit"
				},
				//6: ending
				{
					"o",
					"卢飞消灭了海贼",
					"们并打败了海贼",
					"头目比奇顺利救",
					"出了船长.但是...",
					"一切会就这末完",
					"结了吗?",
					"......",
					"......",
					"谢谢使用.",
					"蓝海社出品",
					"必是精品.",
					"敬请期待",
					"下一力作!",
					"全部剧情结束",
					"exit"
				}
			};
	/**
	 * 1 until the gate 1 hint talk has been shown; _initMan sets it back to 1 for each new gate.
	 */
	private byte needHint = 1;
																							
	public frameCanvas(frameMIDlet game) {
		this.game = game;
	}

/**************thread control**********************/
	public final void game_start(){
		// The canvas itself is the thread body, so run executes on this new thread.
		gameThread = new Thread(this);
		gameThread.start();
	}
	public final void game_stop(){
		// Only drops the reference; the loop in run stops only when quitGame is set.
		gameThread = null;
		System.gc();
	}
	protected void hideNotify() {
		// The state is remembered only when not already paused, so a second hide does not
		// overwrite the real state with GAME_PAUSE; the pause screen restores it on the right soft
		// key.
		if(game_state!=GAME_PAUSE) telState = game_state;
		game_state = GAME_PAUSE;
		// Music is stopped directly here; run also stops it every frame in any state other than
		// GAME_RUN.
		if(PlaySound && sound != null && sound.isSoundPlay()) sound.stop();
	}	
	protected void showNotify() {
	}
/**************paintAll**********************/
	protected final void paint(Graphics graphics) {
		graphics.setFont(defaultFont);
		// Refreshed each paint because the static dg must wrap the Graphics of the current paint
		// call.
		dg = DirectUtils.getDirectGraphics(graphics);
		switch (game_state) {
		   case GAME_LOAD:
			    _draw_GAME_LOAD(graphics);
		   break;
		   case GAME_RUN: // 1
		   case GAME_MAN_DEAD: // 7
		   		// After this translate everything is drawn in map coordinates; order matters,
		   		// since monsters and the hero must be drawn over the tiles.
		   		graphics.translate(-mapX, -mapY);
		   		_drawMap(graphics);
		   		_drawMonster(graphics);
		        _drawMan(graphics);
		        if(game_state == GAME_MAN_DEAD){		
		        	// Undoes the camera translate and clears the clip left by _drawMan so the
		        	// defeat box is drawn in screen coordinates.
		        	graphics.translate(mapX, mapY);
		        	graphics.setClip(0, 0, 999999, 999999);
		        	graphics.setColor(0x000000);
		        	graphics.fillRect(4, 48, 120, 32);
		        	graphics.setColor(0xFFD200);
		        	graphics.drawString("失败!请重新开始.", (WIDTH - defaultFont.stringWidth("失败!请重新开始.")) / 2, 48 + 6, Graphics.TOP | Graphics.LEFT);
		        	_draw_yes_or_no(graphics, 0);
		        }
		   break;
	       case GAME_ABOUT: //
	            _draw_GAME_ABOUT(graphics);
	       break;
	       
	       case GAME_SMALL_MAP: //
	            _draw_GAME_SMALL_MAP(graphics);
	       break;
	       
	       case GAME_MAIN_MENU:
	            _draw_GAME_MAIN_MENU(graphics);
	       break;
	       case GAME_LOADING:
	       		_draw_GAME_LOADING(graphics);
	       break;
	       case GAME_SUB_MENU:
	      		_draw_GAME_SUB_MENU(graphics);
	       break;
	       case GAME_ERROR:
	      		graphics.setColor(0xFF0000);
	      		graphics.fillRect(0, 0, WIDTH, HEIGHT);
	      		graphics.setColor(0);
	      		graphics.drawString("error: "+error, 0, 20, Graphics.TOP | Graphics.LEFT);
	      		graphics.drawString("game_state: "+errorState, 0, 40, Graphics.TOP | Graphics.LEFT);
	      		graphics.drawString("eS: "+errorCause, 0, 60, Graphics.TOP | Graphics.LEFT);
	       break;
	       case GAME_LOAD_SOUND:
	      		_draw_GAME_LOAD_SOUND(graphics);
	       break;
	       case GAME_TALK:
		        // The talk scene also moves the camera and runs the hero's physics, so a hero
		        // still in the air keeps falling; the talk box appears only once he stands on a
		        // blocking tile, and monsters are not drawn.
		        graphics.translate(-mapX, -mapY);
		        _brainMoveMap_manInMap_goMiddle();
			    _drawMap(graphics);
				if(_inMap_canGo_down(man.x, man.y, man.w, man.h) == 0){
					_drawTalk(graphics);
				}
			    _drawMan(graphics);		       		
			    _do_man();
	       break;
/**************help**********************/
	       case GAME_HELP:
	       		_draw_GAME_HELP(graphics);
	       break;
	       case GAME_PAUSE:
	      		_draw_GAME_PAUSE(graphics);
	       break;
/***************default**********************/
	       default:
	       break;
	    }
	}
	public final void run() {//run binding paint, logic
/* begin, game run */
		error = 1;
		long timeA = 0, timeB = 0;
		try{
			while(quitGame == false) {
				timeA = System.currentTimeMillis();
/**************clock begin**********************/
				gameTime = (gameTime + 1) % 1999999;
				switch(game_state){
				case GAME_RUN:
					// Music is restarted whenever it stopped; sound is created in _initGame before
					// GAME_RUN is first reached.
					if(PlaySound && sound.isSoundPlay() == false) sound.play();
					_do_man();
					_brainMoveMap_manInMap_goMiddle();
					// The hint check runs only in gate 1 and only until the hint has been shown.
					if(gate == 1 && needHint == 1) _checkHint();
			    break;
			    default:
				    if(PlaySound && sound != null && sound.isSoundPlay()) sound.stop();
			    break;
				}//end switch game_state
//*************clock end**************************
				repaint();
			    serviceRepaints();
			    if(keyRepeat&&(key_delay==0)) keyProcess();
			    // Counted down after key handling, so a delay of 3 set in keyProcess lets the key
			    // act again three frames later.
			    if(key_delay > 0) key_delay--;
			    System.gc();
			    timeB = System.currentTimeMillis();
			    timeB -= timeA;
			    // Keeps frames near 100 ms, e.g. a frame that took 30 ms sleeps 70 ms; a slower
			    // frame does not sleep.
			    if(timeB < TIME_PER_FRAME) {
			      Thread.sleep(TIME_PER_FRAME - timeB);
			    }
	          }//end loop
		}//end try
		catch (Exception e) {
				// Any exception from the loop, including from monster and hero logic run in paint,
				// lands here and switches to the error screen.
				System.out.println("err:"+game_state+"|"+e.toString());
				System.out.println("err:"+error);
				errorState = ""+game_state;
				errorCause = ""+e;
				game_state = GAME_ERROR;
			// paint err
				repaint();
			    serviceRepaints();
			    // The error screen stays until key 0 is pressed.
			    while(key != 48) {
			    	try {
			    		Thread.sleep(TIME_PER_FRAME);
			    	}catch(InterruptedException ie){}
			    }
		}
		// Reached after the loop ends through quitGame or after the error screen is dismissed.
		game.exit();
	}//RUN end
	protected final void keyPressed(int key) {
	       // Only records the key; all key handling runs later on the game thread.
	       keyRepeat = true;
	       this.key = key;
	   }
	protected final void keyReleased(int key) {
		   keyRepeat = false;
		   switch (game_state) {
 		   case GAME_RUN:
				// Re-arms jumping; _key_Run allows a new jump only after the key has been
				// released.
				man.jumpKeyUp = 1;
				// Releasing a key while standing on a blocking tile returns run frames 4 to 9 and
				// ground punches 18 to 21 to the idle frame.
				if( (_inMap_canGo_down(man.x, man.y, man.w, man.h) == 0) && 
					( ( (man.frame > 3) && (man.frame < 10))
					||( (man.frame > 17) && (man.frame < 22)) 
				) ){
					man.frame = 0;
				}
	   	   break;
	   	   default:
	   	   break;
		   }
	   }
/************************************/
	private final void keyProcess() {
		// Every state but GAME_RUN resets the repeat delay, giving menus a slower repeat than
		// gameplay.
		switch(game_state){
		case GAME_RUN:  
		break;
		default:
		key_delay = init_key_delay;
		break;
		}//end switch
		  
		switch(game_state) {
		case GAME_LOAD:
			// Keys are ignored until the logo sequence has finished (gameTime above 43), then the
			// logo images are released.
			if(gameTime > 43){//wait size load
				// goto menu
				menu_choose = 0;
				game_state = GAME_MAIN_MENU;
				imgLogo = null;  
	            imgGameLogo = null; 
				System.gc();
			}
		break;

		case GAME_RUN:
				// The soft keys always work; other keys are ignored while the hero is knocked back
				// (frames 15, 16) or in frames above 35.
				if(
					(key == -6 || key == -1) ||
			   	    ((man.frame != 15)&&(man.frame != 16) && (man.frame <= 35))
				)
				_key_Run();
		break;
		//
		case GAME_ABOUT:
			if(key == -7)
		        game_state = GAME_MAIN_MENU;	
		break;

		case GAME_SMALL_MAP:
			switch(key) {
			case -7:
					  game_state = GAME_RUN;
			break;
			case -4:
				show_map_x -= 4;
			break;
			case -3:
				show_map_x += 4;
			break;
			case -2:
				show_map_y -= 4;
			break;
			case -1:
				show_map_y += 4;
			break;
			}
			break;
		case GAME_MAIN_MENU:
			_key_Main_Menu();
		break;
		//
		case GAME_SUB_MENU:
			_key_Sub_Menu();
		break;
		case GAME_LOADING:
		break;
		case GAME_MAN_DEAD:
				if(key == -7)
				{
					game_state = GAME_MAIN_MENU;
				}
		break;
		case GAME_LOAD_SOUND:
		break;
		case GAME_TALK:
			boolean needCut = false; 
			for(byte i = 0; i < 2; i++) {
					lp_strTalk++;
					if( (strTalk[lp_whichTalk][lp_strTalk + 0] == "exit") ||
						(strTalk[lp_whichTalk][lp_strTalk + 1] == "exit") )
					{
						needCut = true;
						break;
					}
				}//end for
				if(needCut == true){
					// The ending script in gate 4 returns to the main menu with gate reset to 1;
					// any other script resumes play.
					if(gate == 4 && lp_whichTalk == 6){
						//ending talk done, back to gate 1
						gate = 1;
						game_state = GAME_MAIN_MENU;
					}else{
						game_state = GAME_RUN;
					}
				}
		break;
		case GAME_HELP:
				_key_Game_Help();
		break;
		case GAME_PAUSE:
				// Restores the state saved by hideNotify; the case then falls into default, which
				// does nothing.
				if(key == -7){
					game_state = telState;
				}
		default:
	    break;
		}
	}	
	private void _draw_GAME_LOAD(Graphics g) {
		// Images are loaded on the first paint of the load screen; imgIs is kept for the rest of
		// the game because every marker drawing uses it.
		if(imgGameLogo == null)
		try{
			  imgLogo = new Image[2];
			  imgLogo[0] = Image.createImage("/logo1.png");
			  imgLogo[1] = Image.createImage("/logo2.png");
			  imgGameLogo = Image.createImage("/logo_game.png");
			  imgIs = Image.createImage("/is.png");
			  
		     }catch (Exception e1) {System.out.println("e1"+e1);}

		// First logo for gameTime 0 to 19, second logo on white for 20 to 39, then the title with
		// a flickering prompt.
		if(gameTime < 20) {
				g.drawImage(imgLogo[0], (WIDTH - imgLogo[0].getWidth()) / 2, (HEIGHT - imgLogo[0].getHeight()) / 2, Graphics.TOP | Graphics.LEFT);				
		}else
		if(gameTime < 40) {
			g.setColor(0xFFFFFF);g.fillRect(0, 0, WIDTH, HEIGHT);
			g.drawImage(imgLogo[1], (WIDTH - imgLogo[1].getWidth()) / 2, (HEIGHT - imgLogo[1].getHeight()) / 2, Graphics.TOP | Graphics.LEFT);	
		}else {
			g.drawImage(imgGameLogo, 0,0, Graphics.TOP | Graphics.LEFT);
			g.setColor(0x00FF00);
			_draw_CJC_Word(g,"任意键进入",(WIDTH-defaultFont.stringWidth("任意键进入"))/2,HEIGHT-defaultFont.getHeight()-2);
		}
	}
	private void _draw_GAME_ABOUT(Graphics g) {
		  // Static text block centred by _draw_str, with the right corner marker for going back.
		  String str[] = new String[6];
		  str[0] = "关于";
		  str[1] = "星云无线代理发行";
		  str[2] = "发行商网站:";
		  str[3] = "http://www.publisher.example";
		  str[4] = "客服电话:";
		  str[5] = "000-00000000";
		  g.setColor(0x000000);g.fillRect(0, 0, WIDTH, HEIGHT);
		  g.setColor(0xFFD200);
		  _draw_str(g, str);
		  _draw_yes_or_no(g, 0);
	}  
	private void _draw_str(Graphics g, String[] str) {
		// Centres the block vertically with 4 pixels between lines: for n lines the first starts
		// at (HEIGHT - (h + 4) * n) / 2, and each line is centred horizontally by its own width.
		int strH = defaultFont.getHeight();
		for(int i = 0; i < str.length; i++) {
			g.drawString(str[i], (WIDTH-defaultFont.stringWidth(str[i]))/2, (HEIGHT-(strH+4)*str.length)/2+(strH+4)*i, Graphics.TOP | Graphics.LEFT);
		}		
	}

	private void _drawCjcBack(Graphics g){
		// Draws a two-colour checkerboard whose cell size pulses with gameTime.
		int cjc[] = {0x0511A4,0x6881FC};
		int cjcC = 0;
		int cjcWH = 24;
		// Cells grow from 24 to 47 pixels while gameTime % 48 is 0 to 23, then shrink from 48 to
		// 25 for the next 24 frames.
		int cjcW = cjcWH + gameTime % cjcWH;
		int cjcH = cjcWH + gameTime % cjcWH;
		if(gameTime % (2 * cjcWH) > (cjcWH-1)){
			cjcW = 2 * cjcWH - gameTime % cjcWH;
			cjcH = 2 * cjcWH - gameTime % cjcWH;
		}
		// 1 + WIDTH / cjcW columns and rows cover the screen even when the cell size does not
		// divide 128; each column starts with the opposite colour of the last, which makes the
		// checkerboard.
		for(int x = 0; x < 1 + WIDTH / cjcW; x++) {
			cjcC = (x + 1) % 2;
			for(int y = 0; y < 1 + HEIGHT / cjcH; y++) {
				g.setColor(cjc[cjcC]);g.fillRect(x * cjcW, y * cjcH, cjcW, cjcH);
				cjcC = (cjcC + 1) % 2;
			}
		}		
	}

	private void _draw_GAME_PAUSE(Graphics g) {
		_drawCjcBack(g);
		g.setColor(0xFFD200);
  		// Centred text over the animated background, with the right marker for resuming.
  		g.drawString("游戏暂停", (WIDTH - defaultFont.stringWidth("游戏暂停")) / 2, (HEIGHT - defaultFont.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
  		_draw_yes_or_no(g, 0);
	}		
	private void _draw_GAME_HELP(Graphics g) {
		  g.setColor(0x0);g.fillRect(0, 0, WIDTH, HEIGHT);
		  String str[] = new String[40];
		  byte lines = 7;
		  str[0]=  "剧情简介:";
		  str[1]=  "卢飞是一名理想远大但";
		  str[2]=  "又初出茅庐的小海军.他";
		  str[3]=  "因一次任务而与队友失";
		  str[4]=  "散在无尽的大海中,却机";
		  str[5]=  "缘巧合的误入了一群邪";
		  str[6]=  "恶的海贼当中,并且发现";
		  str[7]=  "一个惊天的邪恶大阴";
		  str[8]=  "谋......";
		  str[9]=  "为了阻止这个阴谋,卢飞";
		  str[10]=  "与邪恶的海贼军团展开";
		  str[11]=  "了激烈的战斗.面对训";
		  str[12]=  "练有素的刀贼,卢飞毫不";
		  str[13]=  "畏惧,并且机警的躲过危";
		  str[14]=  "险万分,机关重重钉板迷";
		  str[15]=  "阵,最终与无比邪恶且强";
		  str[16]=  "大的海贼首领比奇对决,";
		  str[17]=  "而玩家能否获得最终胜";
		  str[18]=  "利,一切都要靠冷静的头";
		  str[19]=  "脑与完美的操作.";
		  str[20]=  "  ";
		  str[21]=  "按键设置:";
		  str[22]=  "游戏中按左软键进";
		  str[23]=  "入子菜单.";
		  str[24]=  "上,左,右方向键控";
		  str[25]=  "制主角移动.";
		  str[26]=  "下方向键和5键为普";
		  str[27]=  "通攻击.";
		  str[28]=  "7键释放百烈拳.";
		  str[29]=  "0键释放长拳.";
		  str[30]=  "9键在下落的时候";
		  str[31]=  "可以使主角变成,";
		  str[32]=  "气球,缓慢下落.";
		  str[33]=  "8键可以伸出长手";
		  str[34]=  "去抓竿,然后像火箭";
		  str[35]=  "般飞出.";
		  str[36]=  "星云的客服电话:";
		  str[37]=  "000-00000000";
		  str[38]=  "星云的客服EMAIL:";
		  str[39]=  "service@publisher.example";
		  int strH = defaultFont.getHeight();
		  int strX = (WIDTH-defaultFont.stringWidth(str[1]))/2;
		  g.setColor(0x0);g.fillRect(0, 0, WIDTH, HEIGHT);
		  g.setColor(0xFFD200);
		  for( int i = 0; i < lines; i++) {
				g.drawString(str[lp_help_word + i],strX, (HEIGHT-(strH+2)*lines)/2+(strH+2)*i, Graphics.TOP | Graphics.LEFT);
		  }
		  _draw_yes_or_no(g, 0);
	}
/**************draw map**********************/
	private void _drawTalk(Graphics g) {
		// The box is drawn in map coordinates, because paint has translated by the camera, so
		// adding mapX and mapY keeps it pinned to the bottom 40 pixels of the screen.
		int talkX = mapX + 0, talkY = mapY + HEIGHT - 40;
		g.setColor(0xAD943E);
		g.fillRect(talkX, talkY, WIDTH, 40);
		g.setColor(0x655801);
		g.fillRect(talkX + 3, talkY + 3, WIDTH - 6, 40 - 6);
		g.setColor(0x6F6F6F);
		g.fillRect(talkX + 5, talkY + 5, WIDTH - 10, 40 - 10);
				
				g.setColor(0x00FF00);
				// Draws up to two lines with the speaker's label; reaching "exit" here also ends
				// the scene from paint, so a script can close even without a key press.
				for(byte i = 0; i < 2; i++) {
					if(strTalk[lp_whichTalk][lp_strTalk + i] != "exit") {
						// A "change" entry makes the following entry the new speaker tag and moves
						// the text pointer past it.
						if(strTalk[lp_whichTalk][lp_strTalk + i] == "change") {
							lp_strTalkIcon = (byte) (lp_strTalk + i + 1);
							lp_strTalk = (byte) (lp_strTalkIcon + 1);
						}else {
							if(strTalk[lp_whichTalk][lp_strTalkIcon] == "man") {
								g.drawString("卢飞:", talkX + 5, talkY + 6, Graphics.TOP | Graphics.LEFT);
							}else if(strTalk[lp_whichTalk][lp_strTalkIcon] == "boss") {
								g.drawString("比奇:", talkX + 5, talkY + 6, Graphics.TOP | Graphics.LEFT);
							}else if(strTalk[lp_whichTalk][lp_strTalkIcon] == "hint") {
								g.drawString("卢飞:", talkX + 5, talkY + 6, Graphics.TOP | Graphics.LEFT);
							}else if(strTalk[lp_whichTalk][lp_strTalkIcon] == "o") {
								g.drawString("旁白:", talkX + 5, talkY + 6, Graphics.TOP | Graphics.LEFT);
							}
										g.drawString(strTalk[lp_whichTalk][lp_strTalk + i],
								talkX + 32, talkY + 7 + i * (defaultFont.getHeight() + 2), Graphics.TOP | Graphics.LEFT);
						}
					 }else {
					 	// Same ending rule as in keyProcess: the ending script in gate 4 returns
					 	// to the menu, any other resumes play.
					 	if(gate == 4 && lp_whichTalk == 6){//ending talk, back to gate 1
					 		gate = 1;
							game_state = GAME_MAIN_MENU;
					 	}else{
							game_state = GAME_RUN;
					 	}
						break;
					}
				}
	}	
	private void _draw_GAME_SMALL_MAP(Graphics g) {
		// Draws the whole map at 8 pixels per tile, offset by show_map_x and show_map_y.
		g.setColor(0x000000);g.fillRect(0, 0, WIDTH, HEIGHT);
		for(int h = 0; h < map.length; h++) {
			// The column loop stops once a tile would start past the right edge, and tiles more
			// than 8 pixels off the left edge are skipped.
			for(int w = 0; w < map[0].length && show_map_x + w * 8 <= WIDTH; w++) {
				 if(show_map_x + w * 8 >= -8)
				 if(map[h][w] < 3){
					g.setColor(0x0F07C0);g.fillRect(show_map_x + w * 8 + 2, show_map_y + h * 8, 4, 8);
				}else if(map[h][w] == 5){
					g.setColor(0xFF9803);g.fillRect(show_map_x + w * 8 + 3, show_map_y + h * 8, 2, 8);
				}else if(map[h][w] >= 6){
					g.setColor(0x052DFA);g.fillRect(show_map_x + w * 8, show_map_y + h * 8 , 8, 8);
					g.setColor(0x677FFA);g.fillRect(show_map_x + w * 8 + 1, show_map_y + h * 8 + 1, 6, 6);					
				}
			}//end for w
		}//end for h		
				//man
		g.setColor(0xFD1C05);g.fillRect(show_map_x + (man.x / mapCellW) * 8, show_map_y + (man.y / mapCellW - 1) * 8, 8, 8);
		// monster
		for(int h = 0; h < monster.length; h++) {
			// Only monsters of kinds 0 to 3 are marked; removed (99), food and boss entries are
			// left out.
			switch(monster[h].who) {
			case 0:case 1:case 2:case 3:
		g.setColor(0x2AE605);g.fillRect(show_map_x + (monster[h].x / mapCellW) * 8, show_map_y + (monster[h].y / mapCellW - 1) * 8, 8, 8);
			break;
			default:
			break;
			}
		}//end for h
		_draw_yes_or_no(g, 0);
	}//end small map
	private void _drawMap(Graphics g) {
		// First visible tile from the camera position; four tiles fill the screen, one more is
		// needed when the camera is not tile-aligned, and one more again if the map still has
		// room.
		byte x = (byte) ( mapX / mapCellW), y =(byte) ( mapY / mapCellW);
		byte w = 4, h = 4;
	      if(mapX % mapCellW != 0) w++;
	      if(mapY % mapCellH != 0) h++;
	      if(   (x + w) < map[0].length ) w++;
	      if(   (y + h) < map.length ) h++;
	     for(byte i = 0; i < h; i++) {
		   for(byte j = 0; j < w; j++) {
		      	// Each tile is clipped to its own cell and the whole sheet is drawn shifted so
		      	// column v - 1 lands in it: value 3 at column 5 draws the sheet at 160 - 64 = 96,
		      	// showing sheet pixels 64 to 95.
		      	g.setClip((j+x) * mapCellW, (i+y) * mapCellH, mapCellW, mapCellH);
		    	g.drawImage(imgMapCell, (j+x) * mapCellW - (map[i+y][j+x] - 1) * mapCellW, (i+y) * mapCellH, Graphics.TOP | Graphics.LEFT);
		   }
		}//end for i
		// Clears the per-tile clip so later drawing is not cut to the last cell.
		g.setClip(0, 0, 999999, 999999);
	}
	private void _draw_yes_or_no(Graphics g, int flag) {
		// flag 0 draws the right corner marker, 1 the left, 2 both, each through an 8 by 8 clip.
		if(flag == 0 || flag == 2) {
			g.setClip(WIDTH - 8, HEIGHT - 8, 8, 8);
			g.drawImage(imgIs, WIDTH - 8, HEIGHT - 8, Graphics.TOP | Graphics.LEFT);
		}
		if(flag == 1 || flag == 2) {
			g.setClip(0, HEIGHT - 8, 8, 8);
			// Drawing at -8 through a clip at 0 shows imgIs pixels 8 to 15, while the right corner
			// shows pixels 0 to 7.
			g.drawImage(imgIs, 0 - 8, HEIGHT - 8, Graphics.TOP | Graphics.LEFT);
		}
		// Resets the clip to the whole screen for whatever is drawn next.
		g.setClip(0,0, WIDTH, HEIGHT);
	}
	private void _draw_GAME_LOAD_SOUND(Graphics g) {
          // Only the first two entries of the array are filled and drawn.
          String[] str = new String[4];
		  str[0] = "正在载入声音";
		  str[1] = "请稍候";
		  g.setColor(0xFFD200);
		  g.drawString(str[0], (WIDTH - defaultFont.stringWidth(str[0])) / 2, 40, Graphics.TOP | Graphics.LEFT);	
		  g.drawString(str[1], (WIDTH - defaultFont.stringWidth(str[1])) / 2, 70, Graphics.TOP | Graphics.LEFT);					
	}
	private void _draw_GAME_MAIN_MENU(Graphics g) {
		// Entry order must match the menu_choose cases in _key_Main_Menu; the sound entry gets an
		// on or off suffix from PlaySound.
		String[] str = new String[6];
		str[0] = "新的冒险";
		str[1] = "继续探险";
		str[2] = "设置声音:";
		str[3] = "帮助";
		str[4] = "关于";
		str[5] = "离开游戏";
		if(PlaySound) {
			str[2] += "开";
		}else {
			str[2] += "关";
		}
		_drawMenu(g, str);
	}
	
	private void _draw_GAME_SUB_MENU(Graphics g) {
		// Entry order must match the cases in _key_Sub_Menu.
		String[] str = new String[5];
		str[0] = "返回游戏";
		str[1] = "返回主菜单";
		str[2] = "设置声音:";
		str[3] = "保存游戏";
		str[4] = "离开游戏";
		if(PlaySound) {
			str[2] += "开";
		}else {
			str[2] += "关";
		}
		_drawMenu(g, str);
		// The save confirmation shows over the menu for about 12 paints after saving.
		if(saveWin > 0){
			saveWin--;
			g.setColor(0);
			g.fillRect(24,52,80,24);
			g.setColor(255);
			g.drawString("第"+gate+"关存档成功", (WIDTH - defaultFont.stringWidth("第"+gate+"关存档成功")) / 2, (HEIGHT - defaultFont.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
		}
	}
	private void _drawMenu(Graphics g, String[] str) {
		int strH = defaultFont.getHeight();
		g.setColor(0x000000);g.fillRect(0, 0, WIDTH, HEIGHT);
		_draw_yes_or_no(g, 1);
		for(int i = 0; i < str.length; i++) {
			if(menu_choose == i) {
				g.setColor(0xFFFFFF);
			}else {
				g.setColor(0xFFD200);
			}
			g.drawString(str[i], (WIDTH - defaultFont.stringWidth(str[i])) / 2, (HEIGHT - (strH + 3) * str.length) / 2 + (strH + 3) * i, Graphics.TOP | Graphics.LEFT);
		}
	}
	private void _drawMan(Graphics g) {
//draw blood and magic
		g.setColor(0x123123);
		// Bars are placed at mapX and mapY because the Graphics is translated, which pins them to
		// the screen's top-left.
		g.fillRect(mapX + 2, mapY + 2, 24, 5);
		g.fillRect(mapX + 2, mapY + 2 + 7, 24, 5);
		g.setColor(0xFF0000);
		// A full bar is 4 + 3 * 6 = 22 pixels wide; half of max_blood gives 11.
		g.fillRect(mapX + 3, mapY + 3, (4 + (boot - 1) * 6) * man.blood / man.max_blood, 3);
		g.setColor(0x0000FF);
		g.fillRect(mapX + 3, mapY + 3 + 7, (4 + (boot - 1) * 6) * man.magic / man.max_magic, 3);
//draw man
        if(man.hurt % 2 == 0) {
	          if(man.face == right) {
					// Facing right, the scaled frame's left edge sits at man.x - man.w / 2 and its
					// bottom at man.y; the whole sheet is drawn shifted so only the frame's area
					// shows through the clip.
					g.setClip(man.x - man.w / 2, man.y - (imgD_XY[man.frame][3] * 140 / 195), (imgD_XY[man.frame][2] * 140 / 195), (imgD_XY[man.frame][3] * 140 / 195));
					g.drawImage(imgMan, man.x - man.w / 2 - (imgD_XY[man.frame][0] * 140 / 195), man.y - (imgD_XY[man.frame][3] * 140 / 195) - (imgD_XY[man.frame][1] * 140 / 195), Graphics.TOP | Graphics.LEFT);//man : x, y
/*left*/	          	
	          }else {
	           		// Facing left, the frame is right-aligned to man.x + man.w / 2; on the flipped
	           		// sheet the frame's left edge lies at sheet width minus its right edge, which
	           		// the extra offset accounts for.
	           		g.setClip(man.x + man.w / 2 - (imgD_XY[man.frame][2] * 140 / 195), man.y - (imgD_XY[man.frame][3] * 140 / 195), (imgD_XY[man.frame][2] * 140 / 195), (imgD_XY[man.frame][3] * 140 / 195));
					dg.drawImage(imgMan, man.x + man.w / 2 - (imgD_XY[man.frame][2] * 140 / 195)
																- (imgMan.getWidth() - (imgD_XY[man.frame][2] * 140 / 195) - (imgD_XY[man.frame][0] * 140 / 195)),
																man.y - (imgD_XY[man.frame][3] * 140 / 195) - (imgD_XY[man.frame][1] * 140 / 195), //man : x, y
																Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
	          }
          }
	}

	private void _drawMonster(Graphics g) {
		// Counts entries that no longer stop the gate from ending: removed (99), and kinds 3 and 6
		// when out of view, plus every food item in view.
		byte deadMonsterNum = 0;
		boolean isInView;
		if(monster != null)
		for(byte i = 0; i < monster.length; i++) {
			// A monster is updated only while drawn, so off-screen grunts stand still; bosses,
			// kinds 4 and 5 and any monster with no blood left are processed wherever they are.
			isInView = 
			_hit(mapX, mapY, WIDTH, HEIGHT,
				 monster[i].x - monster[i].w / 2, monster[i].y - monster[i].h, monster[i].w, monster[i].h);
		if( (monster[i].who != 99) && 
			((isInView) || 
			monster[i].who == 4 || monster[i].who == 5 || monster[i].who == 7 || monster[i].who == 8 || monster[i].blood < 1)
			)
		{
			switch(monster[i].who) {
			case 0:
			{
				// Odd hurt counts skip drawing to make the grunt blink; its logic still runs every
				// frame.
				if(monster[i].hurt % 2 == 0) {
					if(monster[i].face == right) {
						g.drawImage(imgM[monster[i].who][monster[i].frame], monster[i].x, monster[i].y, Graphics.BOTTOM | Graphics.HCENTER);
					}else {
						dg.drawImage(imgM[monster[i].who][monster[i].frame], monster[i].x, monster[i].y, Graphics.BOTTOM | Graphics.HCENTER, DirectGraphics.FLIP_HORIZONTAL);
					}
				}
				_doMonsterKnife(i);
			}
			break;//small monster
			case 7://boss
			case 8://boss's leg
/************TALK boss***********/
					if( 	
						(monster[i].life == 1) &&
						(Math.abs(man.x - monster[i].x) < 40)&&
						(man.y == monster[i].y)			
					)
					{
						_initHereTalk(4);
						monster[i].life = 0;
						if(man.x > monster[i].x) {
							monster[i].face = right;
							man.face = left;
						}else {
							monster[i].face = left;
							man.face = right;
						}
					}
/*****************boss******************/
					if(monster[i].who == 8)
					{
						g.drawImage(imgM[8][monster[i].frame], monster[i].x, monster[i].y, Graphics.BOTTOM | Graphics.HCENTER);
					}else
					if(monster[i].hurt % 2 == 0) {
						if(monster[i].face == right) {
							g.drawImage(imgM[7][monster[i].frame], monster[i].x-imgM[monster[i].who][monster[i].frame].getWidth()/2, monster[i].y-imgM[monster[i].who][monster[i].frame].getHeight(), Graphics.TOP | Graphics.LEFT);
						}else {
							dg.drawImage(imgM[7][monster[i].frame], monster[i].x-imgM[monster[i].who][monster[i].frame].getWidth()/2, monster[i].y-imgM[monster[i].who][monster[i].frame].getHeight(), Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
						}
					}
					switch(monster[i].who) {
					case 7: _doBoss(i);break;
					case 8: _doBossLeg(i);break;
					}
			break;//boss
			case 6://food
				// Food counts as cleared, so leftover food never holds up the next gate.
				deadMonsterNum++;
				g.drawImage(imgM[monster[i].who][0], monster[i].x-8, monster[i].y-16, Graphics.TOP | Graphics.LEFT);
				_doFood(i);
			break;
			default:
			break;
			}//end switch
		}else if(// out of view
			(monster[i].who == 99)||
			(monster[i].who == 3)||
			(monster[i].who == 6)
		){
			//dead
			deadMonsterNum++;
		}
	}//for end
	// When every entry counts as cleared, the gate number goes up and _initGame loads the next
	// map; the two reserved slots always count.
	if(monster.length == deadMonsterNum){
		   gate++;
		   _initGame();
	}
	}	
/**************brain**********************/
	private void _brainMoveMap_manInMap_goMiddle(){
			// Moves the camera one pixel per step, up to 32 steps a frame, until the hero sits at
			// his target screen position or a camera limit is reached.
			boolean yMove = true, xMove = true;
			for(int i = 0; i < mapCellW; i++) {
/* by up to down order */
			   	if(yMove) {
					// Dead zone of two pixels, MidY to MidY + 1, in which the camera stays still
					// vertically.
					if( (man.y - mapY) >= (man.MidY + 2) && mapY < mapY_max) {
					 		mapY++;
					}else
					if( (man.y - mapY) < man.MidY && mapY > mapY_min) {
						 		mapY--;
					}else {
						 		yMove = false;
					}
			   	}
/* by left to right order */
				if((man.frame >= 36) || (i < 8)) {
					// leave more room ahead of the man than behind him
					int halfWH = (man.face == right) ? mapCellW : mapCellW * 3;

					if(xMove) {
					// Example: facing right with man.x - mapX = 40, mapX rises 8 times until the
					// gap is 32.
					if( man.x - mapX >= (halfWH + 1) && mapX < mapX_max) {
							mapX++;
					}else
					if( man.x - mapX < (halfWH) && mapX > mapX_min) {
							mapX--;
					}else {
							xMove = false;
						}
					}
					// Stops early once neither axis needs to move.
					if(!xMove && !yMove) return;
				}
			}
		}//end for major x
	private byte _inMap_canGo_left(int manx, int many, int manW, int manH){
				// Samples the head row (y - h) and the feet row (y - 1) eight pixels beyond the
				// left edge; either tile at 6 or above blocks. Example: x 100, w 20 checks pixel
				// 82, column 2.
				if( (map[(many - manH )/ mapCellW][(manx - manW / 2 - 4 - 4)/ mapCellW] >= 6)
				|| (map[(many - 1)/ mapCellW][(manx - manW / 2 - 4 - 4)/ mapCellW]>= 6 )) return 0;
				else return 1;
	}	
	private byte _inMap_canGo_right(int manx, int many, int manW, int manH){
				// Mirror of the left check, eight pixels past the right edge.
				if( (map[(many - manH )/ mapCellW][(manx + manW / 2 + 4 + 4)/ mapCellW] >= 6)
				|| (map[(many - 1)/ mapCellW][(manx + manW / 2 + 4 + 4)/ mapCellW]>= 6 )) return 0;
				else return 1;
	}	
	private byte _inMap_canGo_up(int manx, int many, int manW, int manH){
				// Checks the head row at both horizontal edges.
				if( (map[(many - manH )/ mapCellW][(manx - manW / 2)/ mapCellW] >= 6)
				|| (map[(many - manH)/ mapCellW][(manx + manW / 2)/ mapCellW]>= 6 )) return 0;
				else return 1;
	}	
	private byte _inMap_canGo_down(int manx, int many, int manW, int manH){
				// y is the feet line, so row y / 32 is the tile directly under the hero, e.g. y
				// 224 checks row 7 (pixels 224 to 255); 0 means standing on a blocking tile.
				if( (map[(many )/ mapCellW][(manx - manW / 2)/ mapCellW] >= 6)
				|| (map[(many)/ mapCellW][(manx + manW / 2)/ mapCellW]>= 6 )) return 0;
				else return 1;
	}
	private void _checkHint()
	{
		// Fires once, in gate 1, when the camera is inside a fixed window and the hero faces
		// right.
		if(
			(Math.abs(mapX - 376) < 36) &&
			(man.face == right) &&
			(Math.abs(mapY - 137) < 16) 
		)
		{
							_initHereTalk(1);
							needHint = 0;
		}
	}
	private void _doFood(int i)
	{
	    // The hero's box is his current scaled frame, left-aligned to man.x - man.w / 2 facing
	    // right and right-aligned to man.x + man.w / 2 facing left; the food box is 14 by 16.
	    if( (_hit(
		    man.x - man.w / 2 + (man.face - 2) * (man.w - imgD_XY[man.frame][2] * 140 / 195),
			man.y - man.h,
			imgD_XY[man.frame][2] * 140 / 195, 
	   		imgD_XY[man.frame][3] * 140 / 195,
		    monster[i].x - 8, monster[i].y - 16, 14, 16    
										) ) 
										) 
		{
					// Heals 20 capped at max_blood, and who 99 removes the item from drawing and
					// counting.
					man.blood += 20;
					if(man.blood > man.max_blood) man.blood = man.max_blood;
							monster[i].who = 99;
		}
	}
	// hurts the man: on the ground he may stagger, otherwise he is knocked up
	private int _manHurt(int bl, int type) {
		// No effect while the invulnerability countdown runs or once blood is gone.
		if(man.hurt != 0) return 0;
		if(man.blood < 1) {
			return 0;
		}else {
			// On the ground, type 0 always staggers and any type other than 0 or 1 staggers when a
			// draw from 0 to 50 exceeds 10 (40 chances in 51); otherwise the hero is knocked up.
			if((_inMap_canGo_down(man.x, man.y, man.w, man.h) == 0)
			&& ( type == 0 ||
		     (type != 1 && _getRandomNumInTwo(0, 50) > 10) ) )
			{
				man.blood -= bl;
				// Toggles between stagger frame 17 and idle, so a hit that lands while already
				// staggering returns him to idle.
				if(man.frame != 17) {
					man.frame = 17;
				}else {
					man.frame = 0;
				}
			}else {
						// A knock-up costs one extra blood point and launches him upward at 12
						// pixels a frame in frame 15.
						man.blood -= bl+1;
						man.frame = 15;
						man.UDSp = -12;
			}
			if(man.blood < 1) {
				// Any hit that empties blood forces frame 15; _do_man turns that into the defeat
				// screen after landing.
				man.frame = 15;
			}
		}
		return 0;
	}
	private int _manHurtFace(short face_x){
		if(man.blood < 1) {
			 return 0;
		}else{
			// Turns the hero to face face_x, unless he has no blood left.
			if(man.x > face_x) {
							man.face = left;
					}else {
							man.face = right;
					}
		}
		return 0;
	}
	/**
	 * Per-frame hero update: countdowns and regeneration, spike damage, a frame-driven state
	 * machine, then vertical movement. Frames: 0-3 idle, 4-7 run, 8-11 balloon, 12-14 jump and
	 * fall, 15-16 knock-back, 17 stagger, 18-21 ground punches, 22-24 air attack, 25-30 key 7
	 * move, 31-35 key 0 move, 36-42 dash, 43-46 grab.
	 */
	private byte _do_man() {
/********************************/
	if(man.hurt > 0) {
			man.hurt--;
	}
	// One magic point back every 20 frames, about every two seconds.
	if(man.magic < man.max_magic && (gameTime % 20 == 0)) {
		man.magic++;
	}
	// Spike tiles (value 5) in the row the hero stands in hurt him as type 1, which always knocks
	// him up; skipped while invulnerable or already hit.
	if( (man.hurt == 0) &&                                             //spike tile
		((man.frame != 15) && (man.frame != 16) && (man.frame != 17)) &&
		(map[man.y / mapCellW - 1][(man.x - man.w / 2) / mapCellH] == 6 - 1 ||  
	     map[man.y / mapCellW - 1][(man.x + man.w / 2) / mapCellH] == 6 - 1)
		)
	{
		_manHurt(4, 1);
	}
	if(man.blood < 1 && ((man.frame != 15)&&(man.frame != 16))) {
			man.frame = 15;
		}
/********************************/
	switch(man.frame) {
	case 0:                   //stand
	case 1:case 2:case 3:
		// The idle animation cycles 0 to 3 every third frame, only while no key is held.
		if(!keyRepeat && (gameTime % 3 == 0)) {
			man.frame = (byte) ((man.frame + 1) % 4);
		}
	break;
	case 4:
	case 5:
	case 6:
	case 7:  
/*run*/		
	break;
	case 8:  //balloon
	case 9:
	// These frames advance each frame: 8-9 reach 10 (floating), 31-34 reach 35, which returns to
	// idle.
	case 31: //magic knuckle ~~
	case 32:
	case 33:
	case 34:
		man.frame++;
	break; 
	case 10: //balloon float
		if(gameTime % 2 == 0)
		man.frame = 11;
	break;
	case 11:
		if(gameTime % 2 == 0)
		man.frame = 10;
	break;
	case 12:   //fly
		// Switches to frame 13 near the top of a jump, once rising slower than 8 pixels a frame.
		if(man.UDSp < 0 && (Math.abs(man.UDSp) < 8)) {
			man.frame++;
		}
	break;
	case 13:
	break;
	case 14:    //
		// Frame 14 returns to 12 if he moves upward again (a second jump) and to idle on landing.
		if(man.UDSp < 0) {
		    man.frame = 12;
		}
		if( _inMap_canGo_down(man.x, man.y, man.w, man.h) == 0) {
		    man.frame = 0;
		}
	break;
	case 15:    //knocked back
		// While airborne he drifts away from the way he faces by LRSp a frame; after landing with
		// no vertical speed he moves to frame 16.
		if( _inMap_canGo_down(man.x, man.y, man.w, man.h) == 1) {
			if(man.face == left && _inMap_canGo_right(man.x, man.y, man.w, man.h) == 1) {
				man.x += man.LRSp;
			}else
			if(man.face == right && _inMap_canGo_left(man.x, man.y, man.w, man.h) == 1) {
				man.x -= man.LRSp;
			}
		}else {
			if(man.UDSp == 0) {
				man.frame++;
			}
		}
	break;
	case 16:             
		if(gameTime % 3 == 0) {
           // Every third frame grants 14 frames of invulnerability and stands him up if he still
           // has blood.
           man.hurt = 14;
		   if(man.blood > 0) { 
               man.frame =  0;     
		   } 
		}
		if(man.blood < 1) {
			// The longer key delay keeps a key held at the moment of defeat from acting on the
			// defeat screen at once.
			key_delay = 10;
			game_state = GAME_MAN_DEAD;
		}
	break;
	case 17:    //runHurt ~~
	 	// Stagger lasts a single frame: he steps back half his run speed, away from where he
	 	// faces.
	 	man.frame = 0;                                           
		if(man.face == left && _inMap_canGo_right(man.x, man.y, man.w, man.h) == 1) {
			man.x += man.LRSp / 2;
		}else
		if(man.face == right && _inMap_canGo_left(man.x, man.y, man.w, man.h) == 1) {
		   man.x -= man.LRSp / 2;
		}
	break;
	case 22:
	case 23:
		if(gameTime % 3 == 0) {                           //comb
		man.frame++;
		}
	break;
	case 24:
		if(gameTime % 2 == 0)
		  man.frame = 14;
	break;
	case 25:
	case 26:
	case 27:
	case 28:
	case 29:  //Knife slash ~~
		man.frame++;
	break;
	case 30: //Knife END, back to stand
		man.frame = 0;
	break;
	case 35: //bigGun fin
		man.frame = 0;
	break;
	case 36: //bigGun
	case 37:
	case 38:
	case 39:
	case 40:
	case 41:
	case 42:
		man.frame++;
		// After frame 42 the dash ends as a fall or a stand depending on the floor.
		if(man.frame == 42 + 1) {
			if(_inMap_canGo_down(man.x, man.y, man.w, man.h) == 1) {
				man.frame = 14;
			}else {
				man.frame = 0;
			}
		}
		// Up to six half-speed steps forward; a wall ends the dash as a fall or a stand.
		for(int i = 0; i < 6; i++)
		if(man.face == right && _inMap_canGo_right(man.x, man.y, man.w, man.h) == 1) {
			man.x += man.LRSp / 2;
		}else
		if(man.face == left && _inMap_canGo_left(man.x, man.y, man.w, man.h) == 1) {
		   man.x -= man.LRSp / 2;
		}else 
		if(_inMap_canGo_down(man.x, man.y, man.w, man.h) == 1) {
		   man.frame = 14;
		}else {
		   man.frame = 0;
		}
	// Returning here skips the vertical physics, so the hero neither falls nor gains speed during
	// a dash.
	return 0;
	case 43:
	case 44:
	case 45: //SNIPE
		man.frame++;
		// Frames 43 to 45 each probe further ahead; stepping past 45 gives up and returns to idle.
		if(man.frame == (42 + 4)) {
			man.frame = 0;
			break;
		}
		if(man.face == right) {
			// Checks the cells frame - 43 and frame - 44 tiles ahead in the row he stands in, e.g.
			// frame 44 probes 1 and 0 tiles ahead; a tile below 3 there starts the dash via frame
			// 46.
			if(map[man.y / mapCellW - 1][(man.x + mapCellW * (man.frame - 43 - 0)) / mapCellW] < 3
			|| map[man.y / mapCellW - 1][(man.x + mapCellW * (man.frame - 43 - 1)) / mapCellW] < 3) 
			{
				man.frame = 46;
			}
		}else {
			if(map[man.y / mapCellW - 1][(man.x - mapCellW * (man.frame - 43 - 0)) / mapCellW] < 3
			|| map[man.y / mapCellW - 1][(man.x - mapCellW * (man.frame - 43 - 1)) / mapCellW] < 3) 
			{
				man.frame = 46;
			}
		}
	return 0;
	case 46: //SNIPE FIN
		// Frame 46 always starts the dash at frame 36 on the next frame.
		man.frame = 36;	
	return 0;
	}
	// Balloon frames descend a fixed 3 pixels a frame regardless of UDSp; landing clears speed and
	// restores canJump, then the normal physics below are skipped.
	if((man.frame > 7) && (man.frame < 12)) {//flyPic down
			byte y;
		for(y = 0; y < 3; y++) {
			if(_inMap_canGo_down(man.x, man.y, man.w, man.h) == 1) {
				man.y++;//
			}else {
				if(man.UDSp >= 0) {
					man.UDSp = 0;
					if(man.frame == 15) {
					  man.frame++;
					}else {                                                      
					  man.frame = 0;
					}
					man.canJump = man.max_jump;
				}
			} 
		}
	    return 0;
	}
	//else
	for(byte y = 0; y < Math.abs(man.UDSp); y++) {
		if(man.UDSp < 0 && _inMap_canGo_up(man.x, man.y, man.w, man.h) == 1) {
			man.y--;                                                                      //   jump, up slower and slower
		}else if(man.UDSp >= 0 && _inMap_canGo_down(man.x, man.y, man.w, man.h) == 1) {
			man.y++;
		}else {
		  if(man.UDSp < 0) {
			man.UDSp = 0;
			// Hitting a ceiling ends the rise and shows the fall frame, except during the air
			// attack or a knock-back.
			if((man.frame > 20) && (man.frame < 24) ||   (man.frame == 15)) {           
			}else {
				man.frame = 14;
			}
		  }else if(man.UDSp >= 0) {
			// Landing clears speed, restores canJump and turns frame 15 into 16, anything else
			// into idle.
			man.UDSp = 0;
			if(man.frame == 15) {
				man.frame++;
			}else {
				man.frame = 0;
			}
			man.canJump = man.max_jump;
		  }
		}
	  }//for end
	  
	// Airborne, gravity adds 4 each frame: a knock-up at -12 moves up 12, 8, then 4 pixels, rising
	// 24 in all before falling.
	if(_inMap_canGo_down(man.x, man.y, man.w, man.h) == 1) {  //y+
		if(((man.frame > 20) && (man.frame < 24))||(man.UDSp <= 0) || (man.frame == 15)) {
		}else  {
			man.frame = 14;
		}
		   man.UDSp += boot;
	}else {
		// Landing in jump frames 12 or 13 returns to idle.
		if(man.frame == 12 || man.frame == 13) {
		   if(man.frame == 15) {
		   	 man.frame++;
		   }else {
		   	 man.frame = 0;
		   }
		}
	}	
	return 0;
}
/**************monster logic**********************/
	private byte _doBossLeg(int i) {
		// The leg animates through frames 0 to 2, one per frame.
		monster[i].frame = (byte) ((++monster[i].frame) % 3);
		// Leg box is 54 by 54, centred on x and ending at y; touching the hero's frame box hurts
		// him by 3 (always a knock-up) and makes the leg turn and jump 8 pixels back.
		if(_hit(
			man.x - man.w / 2 + (man.face - 2) * (man.w - imgD_XY[man.frame][2] * 140 / 195),
			man.y - man.h,
			imgD_XY[man.frame][2] * 140 / 195,
			imgD_XY[man.frame][3] * 140 / 195,
			monster[i].x - 9*3, monster[i].y - 9*6, 9*6, 9*6   
		) //man hits the boss leg, leg turns back
			  ) 
			  {
					_manHurtFace(monster[i].x);  
					_manHurt(3, 1);
							if(monster[i].face == right) {
							  monster[i].face = left;
							  monster[i].x -= 8;
							}else {
							  monster[i].face = right;
							  monster[i].x += 8;
							}
			  		return 0;
			  }
		// Otherwise it walks 5 pixels a frame and turns at blocking tiles.
		if(monster[i].face == right) {
			if(_inMap_canGo_right(monster[i].x, monster[i].y, monster[i].w, monster[i].h) == 1) {
				monster[i].x += 5;
			}else {
				monster[i].face = left;
			}
		}else {
			if(_inMap_canGo_left(monster[i].x, monster[i].y, monster[i].w, monster[i].h) == 1) {
				monster[i].x -= 5;
			}else {
				monster[i].face = right;
			}
		}
		return 0;
	}
	private byte _doBoss(int i) {
/****common****/
	if(monster[i].hurt > 0) {
		monster[i].hurt--;
		if(monster[i].hurt == 0){
			monster[i].who = 99;
			monster[i+1].who = 99;
//                    ending talk
					  _initHereTalk(6);
	    }
		return 0;
	}
	// The boss's box is its current image, centred on x and ending at y.
	boolean hit = 
	_hit(man.x - man.w / 2 + (man.face - 2) * (man.w - imgD_XY[man.frame][2] * 140 / 195),
		 man.y - man.h,
		 imgD_XY[man.frame][2] * 140 / 195, imgD_XY[man.frame][3] * 140 / 195,
		 monster[i].x - imgM[monster[i].who][monster[i].frame].getWidth() / 2, 
		 monster[i].y - imgM[monster[i].who][monster[i].frame].getHeight(),
		 imgM[monster[i].who][monster[i].frame].getWidth(), imgM[monster[i].who][monster[i].frame].getHeight()
		 ); //man \ monster hit
	// near drives turning and attacking below: within 40 pixels horizontally and 60 vertically.
	if(Math.abs(monster[i].x - man.x) < 40 && (Math.abs(monster[i].y - man.y) < 60)) {
		monster[i].near = true;
	}else{
		monster[i].near = false;
	}
	// Hero attack frames 18 to 43 damage the boss only in boss frames 3, 4 and 7 and only when the
	// hero faces it; the boss then turns toward the hero and is pushed 2 pixels.
	if( (hit == true) && (man.frame > 17) && (man.frame < 44) && (monster[i].frame > 2) &&
		(monster[i].frame != 5)&&(monster[i].frame != 6) && _isManFaceToMonster(i)
		) {
			monster[i].face = (byte) ((man.face - 2 + 1) % 2 + 2);
			  _monsterHurt(i);
//boss is pushed back
	    	if(monster[i].face == left) {
	    		if(_inMap_canGo_right(monster[i].x, monster[i].y, monster[i].w, monster[i].h) == 1) {
				 	monster[i].x += 2;
				}
	    	}else {
	    		if(_inMap_canGo_left(monster[i].x, monster[i].y, monster[i].w, monster[i].h) == 1) {
					monster[i].x -= 2;
				}
	    	}
	    // At no blood it starts a 13-frame death countdown, drops to its leg's feet line and
	    // starts the defeat talk.
	    if(monster[i].blood < 1) {
	    	monster[i].hurt = 13;//desapear 
	    	monster[i].frame = 0;
	    	monster[i].y = monster[i+1].y;
					  _initHereTalk(5);
	    	return 0;
	    }
	    // Otherwise, on even frames, shows the hurt frame 7, or with 30% chance goes straight into
	    // attack frame 5.
	    if(monster[i].frame != 7 && (gameTime % 2 == 0) )
	    {
	    	monster[i].frame = 7;
			if( _getRandomNumInTwo(0, 100) < 30 ) {
				monster[i].frame = 5; 
			}
			return 0;
	    }
	}
/************brainNormal************/
		switch(monster[i].frame) {
    case 0:
	// Frame 0 waits for the meeting talk to clear life.
	if(monster[i].life == 0) {
		monster[i].frame++;
	}
    break;	
    case 1:
    case 2:
    	if(gameTime % 3 == 0) {
    	monster[i].frame++;
    		// Reaching frame 3 spawns the leg in slot i + 1 at the boss's position facing the
    		// hero, and lifts the boss 18 pixels.
    		if(monster[i].frame == 3) {
    			monster[i+1].who = 8;
    			monster[i+1].frame = 0;
    			monster[i+1].x = monster[i].x;
    			monster[i+1].y = monster[i].y;
    			monster[i].y -= 6*3;
    			if(monster[i].x < man.x) {
    				monster[i+1].face = right;
    			}else {
    				monster[i+1].face = left;
    			}
    		}
    	}
	break;	
	case 3://fly, turn to the man at random or when near
	case 4:
		// Alternates flying frames 3 and 4; with 10% chance or when near, it turns toward the
		// hero, and when near a further 10% chance starts attack frame 5.
		monster[i].frame = (byte) ((monster[i].frame - 3 + 1) % 2 + 3);
		if(_getRandomNumInTwo(0, 100) < 10 || monster[i].near)
		{
			if(monster[i].x < man.x) {
				monster[i].face = right;
			}else {
				monster[i].face = left;
			}
			if(monster[i].near && _getRandomNumInTwo(0, 100) < 10) {
				monster[i].frame = 5; 
				if(monster[i].x < man.x) {
					monster[i].face = right;
				}else {
					monster[i].face = left;
				}
			}
		}
		// Flies 3 pixels a frame, turning at blocking tiles.
		if(monster[i].face == right) {
			if(_inMap_canGo_right(monster[i].x, monster[i].y, monster[i].w, monster[i].h) == 1) {
					    monster[i].x += 3;
			 }else {
			 	monster[i].face = left;
			 }
		}else {
			if(_inMap_canGo_left(monster[i].x, monster[i].y, monster[i].w, monster[i].h) == 1) {
					    monster[i].x -= 3;
			 }else {
			 	monster[i].face = right;
			 }
		}
	break;	
	case 5:
	  monster[i].frame++;
	  // Attack frames 5 and 6 hurt the hero on overlap with type 0, a stagger when he is on the
	  // ground; frame 5 also turns him toward the boss.
	  if(hit) { 
	  		_manHurtFace(monster[i].x);
	  		_manHurt(2, 0);
	  }
	break;	
	case 6:
	  monster[i].frame = 3;
	  if(hit) {
	  		_manHurt(2, 0);
	  }
	break;	
	case 7:
		monster[i].frame = 3;
	break;
    }
	return 0;
	}
	
    private int _doMonsterKnife(int i) { //monster hurt is handled here too
	// One draw from 0 to 100 serves every random choice this frame.
	int rnd = _getRandomNumInTwo(0, 100);
	// Body boxes of hero and monster overlap.
	boolean touching = 
	_hit( 
			man.x - man.w / 2,
			man.y - man.h, man.w, man.h,
			monster[i].x - monster[i].w / 2, monster[i].y - monster[i].h, monster[i].w, monster[i].h
		 );
	// Both x values are the same constant, so only the vertical ranges decide; true when the two
	// share some height.
	boolean sameHeight = 
		 _hit(123,
			                     man.y - man.h,
				                 man.w, man.h,
		                         123,
				monster[i].y - monster[i].h, monster[i].w, monster[i].h
		);//man and monster on the same height
	// The hero's current frame box against the monster's body, used for the hero's attacks.
	boolean manHur = 
		_hit( 
			man.x - man.w / 2 + (man.face - 2) * (man.w - imgD_XY[man.frame][2] * 140 / 195),
			man.y - man.h,
			imgD_XY[man.frame][2] * 140 / 195, imgD_XY[man.frame][3] * 140 / 195,

			monster[i].x - monster[i].w / 2, monster[i].y - monster[i].h, monster[i].w, monster[i].h
		    );//when man's frame changes
	// The hero's frame box against the monster's current image, aligned to its facing side, used
	// for the monster's attacks.
	boolean monsterHur = 
		_hit( 
			man.x - man.w / 2 + (man.face - 2) * (man.w - imgD_XY[man.frame][2] * 140 / 195),
			man.y - man.h,
			imgD_XY[man.frame][2] * 140 / 195, imgD_XY[man.frame][3] * 140 / 195,
			monster[i].x - monster[i].w / 2 + (monster[i].face - 2) * ((monster[i].w ) - imgM[monster[i].who][monster[i].frame].getWidth()),
			monster[i].y - monster[i].h, imgM[monster[i].who][monster[i].frame].getWidth(), monster[i].h
		   );//when monster's frame changes
	// Reactions happen only when the hero faces the monster and it is not in dying frames 12 to
	// 14.
	if(_isManFaceToMonster(i) && ((monster[i].frame >= 15) || (monster[i].frame <= 11)))
	{ 
		// Hit by hero attack frames 18 to 43: turn toward the hero, lose blood, and be pushed 4
		// pixels only if floor remains half a tile further, so hits do not push it off a ledge.
		if(manHur && (man.frame > 17) && (man.frame < 44)) {
			monster[i].face = (byte) ((man.face - 2 + 1) % 2 + 2);
			  _monsterHurt(i);
			if(monster[i].face == left) {
				if(_inMap_canGo_right(monster[i].x, monster[i].y, monster[i].w, monster[i].h) == 1
				&& _inMap_canGo_down(monster[i].x + mapCellW / 2, monster[i].y, monster[i].w, monster[i].h) == 0 ) {
						monster[i].x += boot;
				}
			}else {
				if(_inMap_canGo_left(monster[i].x, monster[i].y, monster[i].w, monster[i].h) == 1
				&& _inMap_canGo_down(monster[i].x - mapCellW / 2, monster[i].y, monster[i].w, monster[i].h) == 0 ) {
						monster[i].x -= boot;
				}
			}
			if(monster[i].frame != 10)
			if(gameTime % 2 == 0)
			monster[i].frame = 10;
		}else if(	sameHeight)
		{
			// On the same height, 20% of draws turn it toward the hero; within 40 pixels and not
			// already attacking, 40% of draws attack (frame 7) and the rest run the other way.
			if(rnd < 20) { 
				if(monster[i].x > man.x&&monster[i].face == right) {
					monster[i].face = left;
					monster[i].frame = 0;
				}
				else 
				if(monster[i].x < man.x&&monster[i].face == left) {
					monster[i].face = right;
					monster[i].frame = 0;
				}
			}//turn face to the man
	  if( Math.abs(monster[i].x - man.x) < 40 && (monster[i].frame <= 6 || monster[i].frame >= 10)){//hit
			if(rnd < 40) { 
		   		monster[i].frame = 7;
			}else 
			{
				monster[i].frame = 4;
				monster[i].face = (byte) ((monster[i].face - 2 + 1) % 2 + 2);
			}
	  }
		}
	}
		// No blood left starts the dying frames unless already in them.
		if(monster[i].blood < 1&&(monster[i].frame != 12)&&(monster[i].frame != 13)&&(monster[i].frame != 14)) {
	 			monster[i].frame = 12;
		}
/************brainNormal************/
	switch(monster[i].frame) {
	case 0:case 1:case 2:case 3: // temp stand 
/**********/
		if(!sameHeight) { 
			monster[i].frame = 4;
		}else{
			if(rnd < 20) {//run auto
				monster[i].frame = 4;
				if(touching) {
					monster[i].face = (byte) ((monster[i].face - 2 + 1) % 2 + 2);
				}
			}else {
				if(gameTime % 3 == 0) {
					monster[i].frame = (byte) ( (monster[i].frame + 1) % 4);
				}
			}
		}
	break;	
	case 4:case 5:case 6:
	 //run
		if((!touching
		) || (monster[i].face == right && monster[i].x > man.x)
		 || (monster[i].face == left && monster[i].x < man.x)	 ) {
			if(monster[i].face == right) {
				if(_inMap_canGo_right(monster[i].x, monster[i].y, monster[i].w, monster[i].h) == 1
				&& _inMap_canGo_down(monster[i].x + mapCellW / 2, monster[i].y, monster[i].w, monster[i].h) == 0 ) {
					monster[i].x += boot;
				}else {
					monster[i].face = left;
					monster[i].frame = 0;
				}
			}else {
				if(_inMap_canGo_left(monster[i].x, monster[i].y, monster[i].w, monster[i].h) == 1
				&& _inMap_canGo_down(monster[i].x - mapCellW / 2, monster[i].y, monster[i].w, monster[i].h) == 0 ) {
					monster[i].x -= boot;
				}else {
					monster[i].face = right;
					monster[i].frame = 0;
				}
			}
			// Loops the run frames 4, 5, 6.
			monster[i].frame = (byte) ( (monster[i].frame - 4 + 1) % 3 + 4 );//loop 6
		}
			else {   //touching the man, stand
			monster[i].frame = 0;
		}
	break;	
    case 7:case 8:case 9://attack
		// Attack frames advance every third frame and wrap from 9 to idle; the hit lands on frame
		// 9 if the weapon box overlaps the hero, who is turned to face the monster.
		if(gameTime % 3 == 0) {
			monster[i].frame++;
			if(monster[i].frame > 9) {
			  monster[i].frame = 0;
			}
		}
		if(monsterHur && monster[i].frame == 9) 
		{
			_manHurt(2, 0);
			man.face = (byte) ((monster[i].face - 2 + 1) % 2 + 2);
		}
    break;	
    case 10://hurt
    	// Hurt frame 10 moves to 11, which returns to idle only if blood remains.
    	monster[i].frame++;
    break;	
    case 11:
		if(monster[i].blood > 0) {
			monster[i].frame = 0;
		}
    break;	
    case 12:    //dead  ~~       
    case 13:              
    	monster[i].frame++;                      
    break;
   case 14: 
	    // The last dying frame sets an 11-frame countdown, which also makes it blink, then removes
	    // the monster with who 99.
	    if(monster[i].hurt == 0) {
         monster[i].hurt = 6 * 2 - 1;         
	    }else
		if(monster[i].hurt > 0) {
			monster[i].hurt--;
		   if(monster[i].hurt == 0) {                  
		   		monster[i].who = 99;                         
		   		return 0;
		   }
		}
	break;
    }//death action end
	return 0;
	}

	private boolean _isManFaceToMonster(int i){
		// False only when the hero is on one side of the monster and facing away; equal x counts
		// as facing.
		if(
			(
				(man.x < monster[i].x) &&
				(man.face == left)
			) ||
			(
				(man.x > monster[i].x) &&
				(man.face == right)
			)
		  )
		  {
		  	return false;
		  }
		  else
		  {
		  	return true;
		  }
	}
	private void _monsterHurt(int i){
			  // Damage depends on the hero's frame: 1 for ground punches, 2 for the air attack, 4
			  // for frames 25 to 30, 6 for 31 to 35, 2 for anything else. It is applied every
			  // frame the boxes overlap.
			  if((man.frame > 17) && (man.frame < 22)) {
				monster[i].blood--;                          
			  }else if((man.frame > 21) && (man.frame < 25)) {
			  	monster[i].blood -= 2;
			  }else if((man.frame > 24) && (man.frame < 31)) {   
				monster[i].blood -= boot;                          
			  }else if((man.frame > 30) && (man.frame < 36)) {
			  	monster[i].blood -= 6;                      
			  }else {
			  	monster[i].blood -= 2;
			  }
	}
/**************game control logic**********************/
	private void _key_Run() {
		  // Handles one key for GAME_RUN; arrow codes and digit codes share cases so either key
		  // set works.
		  switch(key){
				case -1:
				case 50://2
					// jumpKeyUp is cleared by a jump and set again only in keyReleased, so holding
					// the key does not repeat the jump. canJump is reset to 2 on landing, which
					// allows one extra jump in the air.
					if(man.jumpKeyUp == 1 &&(
											(
											( _inMap_canGo_down(man.x, man.y, man.w, man.h) == 0 ) && 
											( _inMap_canGo_up(man.x, man.y, man.w, man.h) == 1 )
											)  || (man.canJump > 0)  
							    )) 
					{
						// canJump is 2 after landing, so the first jump shows frame 12 and the
						// second, taken in the air, shows frame 14.
						man.UDSp = man.initJump;
						man.frame = 12;                  //0:not canJump, 1:1 canJump, 2:2 canJump
						if(man.canJump == 1) {
						  man.frame = 14;
						}
						man.canJump--;
						man.jumpKeyUp = 0;
					}                                   
				break;
				case -5:
				case -2://down
				case 53://5
					// In balloon frames this ends the float; in the air it starts the air attack
					// once; on the ground it cycles the punches 21, 18, 19, 20, 21.
					if(man.frame == 10 || man.frame == 11) {
						man.frame = 13;
					}else 
					if( _inMap_canGo_down(man.x, man.y, man.w, man.h) == 1) {
						if(!((man.frame > 21) && (man.frame < 25))){
							man.frame = 22;
						}
					}else
					if((man.frame > 17) && (man.frame < 22)){
						man.frame = (byte) (18 + ((man.frame - 18 + 1) % 4));
					}else {
						man.frame = 21;
					}
				break;
				case -4://right
				case 54://6
					boolean hit = false;
					// Frames below 10 enter the run cycle, advancing every other frame as (frame -
					// 4 + 1) % 4 + 4, e.g. 7 wraps to 4.
					if((man.frame < 10)) {
						if(  (man.frame > 3) ) {
							if(gameTime % 2 == 0) {
								man.frame = (byte) ((man.frame - boot + 1) % boot + boot);
							}
						}else {
							man.frame = 4;
						}
					}
					// The first press only turns the hero; he moves LRSp only when already facing
					// right and the way is clear.
					if( (man.face == right) && (_inMap_canGo_right(man.x, man.y, man.w, man.h) == 1) ) {
/************forth*************/
						byte mj;
						// Any live monster other than food ahead whose body overlaps the hero
						// blocks the step.
						for(mj = 0; mj < monster.length; mj++) {
							if(
								(monster[mj].who != 99) && 
								(monster[mj].who != 6) && 
								(man.x < monster[mj].x) && //right
								(
								hit = _hit(man.x - man.w / 2, man.y - man.h, man.w, man.h, 
								monster[mj].x - monster[mj].w / 2, monster[mj].y - monster[mj].h, monster[mj].w, monster[mj].h)
								)
							){
								hit = true;
								break;
							}
						}
						if(hit == false) {
							man.x += man.LRSp;
						}
/************forth*************/
					}
					man.face = right;
				break;	
				case -3://left
				case 52://4
					hit = false;
					if(man.frame < 10) {
						if(  (man.frame > 3) ) {
							if(gameTime % 2 == 0) {
								man.frame = (byte) ((man.frame - boot + 1) % boot + boot);
							}
						}else {
							man.frame = 4;
						}
					}
					// Mirror of the right key: turn first, then step unless a wall or a monster on
					// the left blocks.
					if( (man.face == left) && (_inMap_canGo_left(man.x, man.y, man.w, man.h) == 1) ) {
/************forth*************/
						byte mj;
						for(mj = 0; mj < monster.length; mj++) {
							if(
								(monster[mj].who != 99) && 
								(monster[mj].who != 6) && 
								(man.x > monster[mj].x) && //left
								(
								hit = _hit(man.x - man.w / 2, man.y - man.h, man.w, man.h,
									monster[mj].x - monster[mj].w / 2, monster[mj].y - monster[mj].h, monster[mj].w, monster[mj].h)
								)
							)
							{
								hit = true;
								break;
							}    
						}
						if(hit == false) {//no monster hit
							man.x -= man.LRSp;
						}
/************forth*************/
					}
					man.face = left;
				break;						
				case -6:
					// Both soft keys reset the key delay so the held key does not act at once on
					// the new screen.
					key_delay = init_key_delay;
					menu_choose = 0;
					game_state = GAME_SUB_MENU;
				break;
				case -7:
					key_delay = init_key_delay;
					// Offsets the overview so the hero's mark lands near 48 pixels from the left:
					// 8 * x / 32 - 8 * (x - 192) / 32 = 48.
					show_map_x = (short)( -8 * (man.x - 192) / mapCellW);
					show_map_y = 16;
					game_state = GAME_SMALL_MAP;        
				break;
				case 48:
				// Costs 22 magic, only on the ground and only when no frame of 31 or above is
				// running.
				if((_inMap_canGo_down(man.x, man.y, man.w, man.h) == 0)){
					if(man.magic > 22) {
						if(man.frame < 31){
							man.magic -= 22;
							man.frame = 31;
						}
					}
				}
				break;
				case 49://1
					// Keys 1 and 3 run a jump and then a side step by rewriting key; the rewritten
					// value stays, so later repeats of the held key act as a plain side step.
					key = -1; //key jump
					_key_Run();
					key = -3; //key left
					_key_Run();
				break;
				case 51://3
					key = -1; //key jump
					_key_Run();
					key = -4; //key right
					_key_Run();
				break;	
				case 55:
					// Costs 16 magic, only on the ground and when the frame is below 25.
					if( _inMap_canGo_down(man.x, man.y, man.w, man.h) == 0 && (man.magic > 16)) {
						if(man.frame < 25){
							man.magic -= 16;
							man.frame = 25;
						}
					}
				break;	
				case 56:
					// Starts the grab probe at frame 44 with no cost and no floor check.
					man.frame = 36+8;
				break;
				case 57: //balloon
					// The balloon needs downward speed, a jump or fall frame and more than 8
					// magic, which it costs.
					if((man.UDSp > 0) && (man.magic > 8))
					if(man.frame == 12 || man.frame == 13 || man.frame == 14){
						man.magic -= 8;
						man.frame = 8;
					}
				break;
			    }
	}
	
	private void _key_Main_Menu() {
	switch(key){
				case -6:
				case -5:
				case 53:
				key_delay = init_key_delay;
				// Recorded so the help screen returns here; "continue" reads the saved gate before
				// loading it.
				menu_from_who = GAME_MAIN_MENU;
				switch(menu_choose) {
				case 0:
					gate = 1;
					_initGame();
				break;
				case 1://continue
					readRecordStore();
					_initGame();
				break;
				case 2:
					if(PlaySound) {
						PlaySound = false;
					}else {
						PlaySound = true;
					}
				break;
				case 3:
		            lp_help_word = 0; 
		            game_state = GAME_HELP;
				break;
				case 4:
					game_state = GAME_ABOUT;  
				break;
				
				case 5:
					gameTime = 0;
					_gameOver();
				break;
				}
				break;
				case -4:
				case -2:
				case 56:
					// Up and down wrap around the six entries, e.g. up from 0 gives (0 + 6 - 1) %
					// 6 = 5.
					menu_choose = (byte) ((menu_choose + 1) % 6); 
					  
				break;
				case -3:
				case -1:
				case 50:
					menu_choose = (byte) ((menu_choose + 6 - 1) % 6); 
				break;
			    }
	}
	private void _key_Sub_Menu() {
			  switch(key){
				case -6:
				case -5:
				case 53:
					key_delay = init_key_delay;
					switch(menu_choose) {
					case 0://RTN GAME
						game_state = GAME_RUN;
					break;
					case 1://RTN MAIN
						menu_choose = 0;
						game_state = GAME_MAIN_MENU;
					break;
					case 2:
						if(PlaySound) {
							PlaySound = false;
						}else {
							PlaySound = true;
						}
					break;
					case 3:
						// The confirmation shows only if the save succeeded.
						if(saveRecordStore()) saveWin = 12;
					break;
					case 4:
						gameTime = 0;
						_gameOver();
					break;
					}
				break;
				case -2:
				case 56:
					// Wraps around the five sub menu entries.
					menu_choose = (byte) ((menu_choose + 1) % 5);
				break;
				case -1:
				case 50:
					menu_choose = (byte) ((menu_choose + 5 - 1) % 5);
				break;
			    }
	}
	private void _key_Game_Help() {
			  switch(key){
				case -2://down
				case 56://8
				// 33 is the last start that still fits seven of the forty lines.
				if(lp_help_word < 33) lp_help_word++;
				break;
				case -1://up
				case 50://2
				if(lp_help_word > 0) lp_help_word--;
				break;
				//
				case -7:
					game_state = menu_from_who;
				break;
				}
	}	
	private void _loadImage() {
		// Switches to GAME_LOADING so each _loadStep repaint shows the bar, then restores the
		// earlier state, which keeps a GAME_TALK set by _initTalk.
		loading = 0;
		byte shouldGoBack = game_state;
		game_state = GAME_LOADING;
		// There are ten _loadStep calls in total, which matches the bar's 10 steps.
		_loadStep();_loadStep();_loadStep();
		try{
			_loadStep();_loadStep();_loadStep();_loadStep();_loadStep();
		    imgMapCell = Image.createImage("/mapCell2.png");
		    _loadStep();
		    imgMan = Image.createImage("/lufei.png");
		}catch (Exception e2) {System.out.println("e2"+e2);}
		_loadStep();
		game_state = shouldGoBack;
	}
	
	private void _load_monster_pic(){
		// Drops the previous gate's images first; gate 4 loads only the boss and leg, other gates
		// only the grunt (kind 0) and food, with several frames sharing one image.
		imgM = null;
		System.gc();
		imgM = new Image[9][15];
		try {
		if(gate == 4) {
/*7 boss*/
imgM[7][0] = Image.createImage("/boss/stop.png");
imgM[7][1] = imgM[7][0];
imgM[7][2] = imgM[7][0];
imgM[7][3] = Image.createImage("/boss/fly1.png");
imgM[7][4] = Image.createImage("/boss/fly2.png");
imgM[7][5] = Image.createImage("/boss/att.png");
imgM[7][6] = Image.createImage("/boss/att.png");
imgM[7][7] = Image.createImage("/boss/hurt.png");

//8 boss leg
imgM[8][0] = Image.createImage("/boss/leg1.png");
imgM[8][1] = Image.createImage("/boss/leg2.png");
imgM[8][2] = imgM[8][1];
		}else{
/*0 MONSTER*/  
imgM[0][0] = Image.createImage("/monster/run2.png");
imgM[0][1] = imgM[0][0];
imgM[0][2] = imgM[0][0];
imgM[0][3] = imgM[0][0];

imgM[0][4] = Image.createImage("/monster/run1.png");
imgM[0][5] = imgM[0][0];
imgM[0][6] = Image.createImage("/monster/run3.png");

imgM[0][7] = Image.createImage("/monster/att1.png");
imgM[0][8] = Image.createImage("/monster/att2.png");
imgM[0][9] = Image.createImage("/monster/att3.png");

imgM[0][10] = Image.createImage("/monster/hurt.png");
imgM[0][11] = imgM[0][10];

imgM[0][12] = Image.createImage("/monster/die1.png");
imgM[0][13] = imgM[0][12];
imgM[0][14] = Image.createImage("/monster/die2.png");
/*6 food*/
imgM[6][0] = Image.createImage("/food.png");
}//end if
		}catch (Exception e3) {System.out.println("e3"+e3);}
	}	
	private void _load_monster() {
			// Reads /map/<gate>.monster as shorts.
			int numOfMonster = 0;
			InputStream is = null;
		try{
       	String path = "/map/"+gate+".monster";
		is = this.getClass().getResourceAsStream(path);

		DataInputStream inputMap = new DataInputStream(is);
		monster = null;System.gc();

//format: count, unused short, then who, face, x, y for each monster
		numOfMonster = inputMap.readShort();
					        inputMap.readShort();
		// Two extra slots are added at the front and marked removed, so they always count as
		// cleared in _drawMonster.
		monster = new frameMonster[numOfMonster + 2];
		for(int i = 0; i < monster.length; i++) {
				 monster[i] = new frameMonster();
				monster[i].frame = 0;
				if(i < 2){
					monster[i].who = 99;
				}else {
					monster[i].who = (byte)inputMap.readShort();
					monster[i].face = (byte)inputMap.readShort();
					monster[i].x = inputMap.readShort();
					monster[i].y = inputMap.readShort();
					// Every monster starts with 20 blood; kinds 0 to 3 are all turned into kind 0,
					// food gets face 0, and the boss gets 80 blood and life 1 so its meeting talk
					// can fire.
					monster[i].blood = 20;
					switch(monster[i].who) {
					case 0: case 1: case 2: case 3:
				monster[i].who = 0;
					break;
					case 6:
				        monster[i].face = 0;
					break;
					case 7://boss
				        monster[i].blood = 20 * 4;
				        monster[i].life = 1;
					break;
					}				
			}
		}//end for
		is.close();
		is = null; System.gc();
		}catch (Exception e4) {
			System.out.println("e4"+e4);
			if ( is != null ) {
				try {
						is.close();
				}catch(Exception eS){}
			}
		}
	}
	private void _initGame() {
		// Order matters: images for the gate first, then the talk (which may set GAME_TALK),
		// shared images once, map, monsters, hero and sound once.
		_load_monster_pic();
		_initTalk();
		
		if(imgMan == null){
			 _loadImage();
		}
		_load_map();
		_load_monster();
		_initMan();

	    if(sound == null){
	    	sound = new Sound_NokiaS40(this);
	    	sound.createMusic();
	    }
	    
	    // Play starts only if no opening talk was set; gates without a script (such as 3) start at
	    // once.
	    if(game_state != GAME_TALK){
			game_state = GAME_RUN;
		}
	}
	private void _initTalk(){
		// Gates 1, 2 and 4 open with scripts 0, 2 and 3.
		switch(gate){
		case 1: _initHereTalk(0);
		break;
		case 2: _initHereTalk(2);
		break;
		case 4: _initHereTalk(3);
		break;
		}
	}
	private void _initHereTalk(int which){
				// Resets both pointers to the top of the script; the doubled key delay keeps the
				// key that triggered the scene from skipping its first lines.
				lp_whichTalk = (byte) which;
				lp_strTalkIcon = 0;
				lp_strTalk = (byte) (lp_strTalkIcon + 1);
				key_delay = (byte) (2 * init_key_delay);
				game_state = GAME_TALK;
	}
	private void _initMan() {
					// Re-arms the gate 1 hint for each new start.
					needHint = 1;
		// start position per gate
		short manPos[][] = {{48, 224},
							{48, 352},
							{48, 352},
							{48, 192},
							};
		// Start spot per gate, indexed by gate - 1, with full blood and magic, idle frame and
		// facing right.
		man.x = manPos[gate - 1][0];
		man.y = manPos[gate - 1][1];
		man.magic = man.max_magic;
		man.blood = man.max_blood;
		man.pass = 0;
		man.frame = 0;
		man.hurt = 0;
		man.face = right;
	}
	private boolean _load_map() {
		// Reads /map/<gate>.map: a width byte, a height byte, then one byte per tile row by row.
		InputStream dis = null;
		DataInputStream inputMap;
		try {
		short w = 0, h = 0;   
		String path = "/map/"+gate+".map";
		dis = this.getClass().getResourceAsStream(path);
		inputMap = new DataInputStream(dis);
		map = null;System.gc();
		      w = inputMap.readByte();
		      h = inputMap.readByte();
		  map = new byte[h][w];
		  for(h = 0; h < map.length; h++) {
			 for(w = 0; w < map[0].length; w++) {
				 map[h][w] = inputMap.readByte();
				 //map editor tiles to game tiles
				if(gate != 4)
				switch(map[h][w]) {
				case 13:case 14:case 15:case 16:case 17:case 7://hide
				map[h][w] = 3;
				break;
				case 18: map[h][w] = 5; break;
				case 6:case 8:case 9:case 10:case 11:case 12: map[h][w] = 4; break;
				//			
				case 19:case 20:case 21: map[h][w] = 7; break;
				case 25:case 26:case 27: map[h][w] = 8; break;
				//
				case 22:case 23:case 24: map[h][w] = 6; break;
				//
				case 3: map[h][w] = 2; break;
				//
				case 4: map[h][w] = 1; break;
				case 5:
				map[h][w] = 3;
					break;
				case 28: map[h][w] = 8; break;
				}
     		 }        
		  }
		  // Limits follow the loaded size, e.g. 40 by 10 tiles give mapX_max 1280 - 128 - 32 =
		  // 1120 and mapY_max 320 - 128 = 192.
		  mapX_max = (short)( mapCellW * map[0].length - WIDTH - mapCellW ); mapX_min = mapCellW; 
		  mapY_max = (short)( mapCellH * map.length - HEIGHT); mapY_min = mapCellH;		    

		  mapX = mapCellW; 			//begin area_pos
		  short startMapY[] = { 176, 105, 73, 176, 176, 176, 138 };
		  // Start camera height per gate, indexed by gate - 1.
		  mapY = startMapY[gate - 1];                     
		  inputMap = null;
          dis.close();
          dis = null;
          System.gc();
/*end dis read*/
		  return true;
		}catch (Exception e5) {
			System.out.println("e5"+e5);
			if ( dis != null ) {
				try {
						dis.close();
				}catch(Exception eS){}
			}
		}
		  // Reached only when reading failed; map keeps whatever was built before the failure.
		  return false;
	}
	
	private void _draw_CJC_Word(Graphics g, String s, int x, int y) {
		  // Four copies offset by one pixel in one random colour make an outline, then the text is
		  // drawn on top in another; new colours each paint make it flicker.
		  g.setColor(_getRandomNumInTwo(0, 0xFFFFFF));
		  g.drawString(s, x - 1, y, Graphics.TOP | Graphics.LEFT);
		  g.drawString(s, x + 1, y, Graphics.TOP | Graphics.LEFT);
		  g.drawString(s, x, y - 1, Graphics.TOP | Graphics.LEFT);
		  g.drawString(s, x, y + 1, Graphics.TOP | Graphics.LEFT);
		  g.setColor(_getRandomNumInTwo(0, 0xFFFFFF));
		  g.drawString(s, x, y, Graphics.TOP | Graphics.LEFT);
		}	
	
	private void _draw_GAME_LOADING(Graphics g) {
				String str = "载入中,请等待...";
				int loadSteps = 10;
				int strX = (WIDTH - defaultFont.stringWidth(str)) / 2;
				int strY = (64 - defaultFont.getHeight()) / 2;
				int widthProgress = 120;
				int heightProgress = 10;
				int xProgress = (WIDTH - widthProgress) / 2;
				int yProgress = strY + 64;
				
				// Text sits in the upper 64 pixels and the 120 by 10 bar 64 pixels lower; the red
				// fill is loading / 10 of the bar, e.g. 5 steps give 60 - 4 = 56 pixels.
				g.setColor(0x000000);g.fillRect(0, 0, WIDTH, HEIGHT + step);
				_draw_CJC_Word(g, str, strX, strY);
				g.setColor(0xFFFFFF);
				g.fillRect(xProgress, yProgress, widthProgress, heightProgress);
				g.setColor(0x655801);
				g.fillRect(
					xProgress + 2, 
					yProgress + 2,
					widthProgress - 4, heightProgress - 4);
	    		g.setColor(0xFF0000);
	    		g.fillRect(
		    		xProgress + 2, 
					yProgress + 2,
		    		widthProgress * loading / loadSteps - 4, heightProgress - 4); 
	}
	private void _loadStep() {
		// Synchronous repaint so the bar updates between the blocking image loads.
		loading++;
		repaint();
    	serviceRepaints();
	}
	private void _gameOver() {
		// Ends run's loop at its next check, after which the MIDlet exits.
		quitGame = true;
	}
	private int _getRandomNumInTwo(int start, int end){
		// Shifting right by one makes the value non-negative, so the result falls in start to end
		// inclusive, e.g. (0, 100) gives 0 to 100.
		return (((random.nextInt()) >>> 1)%(end - start + 1) + start);
	}
	private boolean _hit(int set_x, int set_y, int set_w, int set_h, int get_x, int get_y, int get_w, int get_h) {
		// Two rectangles given by top-left and size overlap when, on each axis, the one starting
		// later starts before the other ends: x 0 width 10 meets x 9 but not x 10.
		if(((get_x >= set_x)&&(get_x - set_x < set_w)||(set_x >= get_x)&&(set_x - get_x < get_w)) 
		 &&((get_y >= set_y)&&(get_y - set_y < set_h)||(set_y >= get_y)&&(set_y - get_y < get_h))
		 ){
			return true;
		}else {
			return false;
		}
	}

	private boolean saveRecordStore() {
		try {
				try {
					// Deleting first keeps exactly one record, so readRecordStore can read record
					// 1.
					RecordStore.deleteRecordStore("cjc");
				}catch (RecordStoreException localRecordStoreException) {}

				rStore = RecordStore.openRecordStore("cjc", true);
				byte[] buffer = new byte[1];
				// Only the gate number is saved, as a single byte.
				buffer[0] = gate;
				rStore.addRecord(buffer, 0, buffer.length);
		
				rStore.closeRecordStore();
				rStore = null;
				System.gc();
				return true;
				}catch (Exception e6) {
					System.out.println("e6" + e6);
					if ( rStore != null ) {
						try {
								rStore.closeRecordStore();
						}catch(Exception eS){}
						rStore = null;
						System.gc();
					}
					return false;
				}
	}

	private void readRecordStore() {
		try {
	      		rStore = RecordStore.openRecordStore("cjc", true );
	      		// An empty store means no save yet, so play starts at gate 1; if opening or
	      		// reading fails, gate keeps its current value.
	      		if(rStore.getNumRecords() == 0){
					gate = 1;
				
				}else {
					byte[] buffer = rStore.getRecord(1);
					gate = buffer[0];
				}
			    rStore.closeRecordStore();
			    rStore = null;
				System.gc();
			}
			catch(Exception e7){
				System.out.println("e7"+e7);
				rStore = null;
				System.gc();
			}
	}
}
