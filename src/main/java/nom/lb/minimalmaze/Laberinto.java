/*
 * Runs a tilt-controlled maze game as a full-screen Processing sketch. setup() loads the persisted
 * options into static fields, and draw() then acts as a state machine on fasePantalla. In phase 0
 * it starts cargarThread, which builds the grid and carves it with depth-first, Kruskal or Prim.
 * Phase 3 spins a progress image until the thread clears its running flag, phase 1 moves a ball
 * from accelerometer readings and holds it inside open corridors, and phase 2 shows the elapsed
 * time until a tap returns to phase 0. The static getters fall back to defaults while a field is
 * still null.
 */
package nom.lb.minimalmaze;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Stack;

import processing.core.PApplet;
import processing.core.PConstants;
import processing.core.PFont;
import processing.core.PImage;
import processing.core.PVector;

/**
 * The options live in static fields behind static getters and setters, so any class can read or
 * change them without a Laberinto reference; the maze, ball and timing state that changes per game
 * is kept in instance fields.
 */
public class Laberinto extends PApplet {
	
	/*TAB 1*/
	
	//Opciones
	public static final int 
		MAZEALG_DFS = 0,
		MAZEALG_KRUSKAL = 1,
		MAZEALG_PRIM = 2;
	/**
	 * Cell size in pixels; every pixel-to-cell conversion divides by it, and it is the divisor in
	 * calcularMaxDims.
	 */
	public static final int 
		SCALE_MAX = 150,
		SCALE_MIN = 2,
		SCALE_DEFAULT = 12;
	/**
	 * The ball-wall logic in draw_ball assumes the radius is at most half the free space of a
	 * cell, so large values only work with a large scale.
	 */
	public static final int 
		BALLRADIUS_MIN = 1,
		BALLRADIUS_MAX = 38,
		BALLRADIUS_DEFAULT = 5;
	/**
	 * Multiplier applied to the accelerometer readings to turn them into the ball's per-frame
	 * displacement.
	 */
	public static final float
		COEFLIB_MIN = 0,
		COEFLIB_MAX = 6,
		COEFLIB_DEFAULT = 2;
	public static final int 
		FPS_MIN = 0,
		FPS_MAX = 400,
		FPS_DEFAULT = 200;
	public static final int 
		LINESIZE_MIN = 1,
		LINESIZE_MAX = 70,
		LINESIZE_DEFAULT = 1;
	/**
	 * Colours are packed ARGB ints with the alpha byte fully set, ready for Processing's fill,
	 * stroke and background.
	 */
	public static final int
		GROUNDCOLOR_DEFAULT = 0xFF000000,
		FORECOLOR_DEFAULT = 0xFF999999,
		BALLCOLOR_DEFAULT = 0xFFFFFFFF;
	public static final int
		MAZEWIDTH_MIN = 2,
		MAZEHEIGHT_MIN = 2;
	public static final int 
		MAZEALG_DEFAULT = MAZEALG_DFS;
	/**
	 * Boxed types so that null can mean "not loaded yet"; each getter then substitutes the
	 * matching default.
	 */
	private static Integer  
		algoritmoGeneracion, 
		scale,
		ballColor, foreColor, groundColor;
	private static Float
		coef_lib,
		ball_radius;
	private static Integer
		fps,
		linesize;
	/**
	 * Maze size in cells; when null, the getters fall back to the computed maxima below.
	 */
	public static Integer mazeWidth, mazeHeight;
	/**
	 * Largest grid that fits the screen for the current scale and line size; both stay 0 until
	 * calcularMaxDims has run.
	 */
	public static int maxMazeWidth, maxMazeHeight;
	
	/**
	 * Keys of the SharedPreferences file; if a key string is changed, the value stored under the
	 * old key is no longer read and cargarPreferencias writes the default under the new key.
	 */
	public static final String PREFS_NAME = "LaberintoPrefs";
	public static final String PREFS_MAZEALG = "algoritmoGeneracion";
	public static final String PREFS_SCALE = "escala";
	public static final String PREFS_BALLRADIUS = "ball_radius";
	public static final String PREFS_COEFLIB = "coef_lib";
	public static final String PREFS_FPS = "fps";
	public static final String PREFS_LINESIZE = "linesize";
	public static final String PREFS_MAZEHEIGHT = "mazeheight";
	public static final String PREFS_MAZEWIDTH = "mazewidth";
	public static final String PREFS_GROUNDCOLOR = "groundcolor";
	public static final String PREFS_FORECOLOR = "forecolor";
	public static final String PREFS_BALLCOLOR = "ballcolor";
	
	//Otros
	public static Integer offsetX, offsetY;
	/**
	 * Smallest distance the ball centre may keep from a cell edge: the truncated radius plus half
	 * the wall line, e.g. radius 5.0 and line size 1 give 5 + 0 = 5.
	 */
	public static int ballRadiusLinesizeSep;
	/**
	 * Menu item ids are offset from Menu.FIRST so they stay distinct from system ids;
	 * applyMenuChoice switches on them.
	 */
	public static final int CREDITOS_ID = Menu.FIRST + 1;
	public static final int OPCIONES_ID	= Menu.FIRST + 2;
	public static final int RATEME_ID	= Menu.FIRST + 3;
	/**
	 * During loading, angulo grows by giro every frame and wraps at a full turn in draw.
	 */
	public static PImage progress; public float angulo, giro;
	public static PFont fuente, fuente2;
	public static int fontHeight, fontHeight2;
	
	public static Laberinto instancia; //para poder utilizarla desde el thread de cargarThread
	
	/**
	 * Millisecond stamps taken when the board is first drawn and when the ball reaches the goal;
	 * dibujarFinal shows their difference.
	 */
	public static int tiempoInicio=0, tiempoFin=0;
	
	//Controlo de no molestar al usuario más de 1 vez por lanzada
	public boolean onceRateReq=false;
	
	/*TAB 2 */
	/*App/ciclo de vida*/
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The screen is kept on only while the activity is in the foreground; onPause clears the
		// flag and onResume sets it again.
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}
	
	/*TAB 3 */
	/*setup()*/
	
	// Event Catching for Horizontal Position
	AccelerometerManager acc;
	
	@Override
	public void setup() {
		
		// Sensor-driven rotation is disabled so that tilting the device to steer the ball does not
		// rotate the screen.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
		size(displayWidth, displayHeight);
		//Guardo una referencia de la propia instancia Laberinto para que las pueda utilizar la clase cargarThread de cara a utilizar Laberinto.this
		instancia = this;
		// A new instance starts with a new maze, also where the process kept the last game's phase.
		fasePantalla = 0;
		// Must come after size(), because calcularMaxDims inside it divides the sketch width and
		// height by the cell size.
		cargarPreferencias();
		//Fuentes
		fontHeight = ((width<height)?width:height)*30/320;
		fontHeight2 = (int)(fontHeight*0.7);
		fuente = createFont("Arial", fontHeight);
		fuente2 = createFont("Arial", fontHeight2);
		
		// Event Catching for Horizontal Position
		acc = new AccelerometerManager(this);
		
		// Drawn centred and rotating while the maze is being generated.
		progress = loadImage("progress.png");
		angulo=0; giro=0.08726647F; //5 grados por frame
		
	}
	
	/**
	 * Pixels left after one wall line on each side, divided by the cell size, e.g. (480 - 1*2) /
	 * 12 = 39 columns.
	 */
	public static void calcularMaxDims(Laberinto lab_inst){
		maxMazeWidth = (lab_inst.width-getLinesize()*2)/getScale();
		maxMazeHeight = (lab_inst.height-getLinesize()*2)/getScale();
	}
	
	/**
	 * For each option, the stored value is read if present; otherwise the default is used and
	 * written back, so after the first run every key exists. Scale and line size must be loaded
	 * before calcularMaxDims, whose results serve as the default maze size.
	 */
	public void cargarPreferencias(){
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		if(settings.contains(PREFS_MAZEALG))
			algoritmoGeneracion  = settings.getInt(PREFS_MAZEALG, MAZEALG_DEFAULT);
		else{
			algoritmoGeneracion = MAZEALG_DEFAULT;
			guardarOpciones(PREFS_MAZEALG, algoritmoGeneracion);
		}
		
		if(settings.contains(PREFS_SCALE))
			scale  = settings.getInt(PREFS_SCALE, SCALE_DEFAULT);
		else{
			scale = SCALE_DEFAULT;
			guardarOpciones(PREFS_SCALE, scale);
		}
		
		if(settings.contains(PREFS_BALLRADIUS))
			ball_radius = settings.getFloat(PREFS_BALLRADIUS, BALLRADIUS_DEFAULT);
		else{
			ball_radius = (float) BALLRADIUS_DEFAULT;
			guardarOpciones(PREFS_BALLRADIUS, ball_radius);
		}
		
		if(settings.contains(PREFS_COEFLIB))
			coef_lib = settings.getFloat(PREFS_COEFLIB, COEFLIB_DEFAULT);
		else{
			coef_lib = COEFLIB_DEFAULT;
			guardarOpciones(PREFS_COEFLIB, coef_lib);
		}
		
		if(settings.contains(PREFS_FPS))
			fps = settings.getInt(PREFS_FPS, FPS_DEFAULT);
		else{
			fps = FPS_DEFAULT;
			guardarOpciones(PREFS_FPS, fps);
		}
		
		if(settings.contains(PREFS_LINESIZE))
			linesize = settings.getInt(PREFS_LINESIZE, LINESIZE_DEFAULT);
		else{
			linesize = LINESIZE_DEFAULT;
			guardarOpciones(PREFS_LINESIZE, linesize);
		}
		
		if(settings.contains(PREFS_GROUNDCOLOR))
			groundColor  = settings.getInt(PREFS_GROUNDCOLOR, GROUNDCOLOR_DEFAULT);
		else{
			groundColor = GROUNDCOLOR_DEFAULT;
			guardarOpciones(PREFS_GROUNDCOLOR, groundColor);
		}
		if(settings.contains(PREFS_FORECOLOR))
			foreColor  = settings.getInt(PREFS_FORECOLOR, FORECOLOR_DEFAULT);
		else{
			foreColor = FORECOLOR_DEFAULT;
			guardarOpciones(PREFS_FORECOLOR, foreColor);
		}
		if(settings.contains(PREFS_BALLCOLOR))
			ballColor  = settings.getInt(PREFS_BALLCOLOR, BALLCOLOR_DEFAULT);
		else{
			ballColor = BALLCOLOR_DEFAULT;
			guardarOpciones(PREFS_BALLCOLOR, ballColor);
		}
		
		calcularMaxDims(this);
		
		if(settings.contains(PREFS_MAZEWIDTH))
			mazeWidth = settings.getInt(PREFS_MAZEWIDTH, maxMazeWidth);
		else{
			mazeWidth = maxMazeWidth;
			guardarOpciones(PREFS_MAZEWIDTH, mazeWidth);
		}
		if(settings.contains(PREFS_MAZEHEIGHT))
			mazeHeight = settings.getInt(PREFS_MAZEHEIGHT, maxMazeHeight);
		else{
			mazeHeight = maxMazeHeight;
			guardarOpciones(PREFS_MAZEHEIGHT, mazeHeight);
		}
		
	}
	
    /**
     * Only Integer and Float values are written; any other type leaves the editor empty, but
     * commit still runs. commit writes synchronously and returns only after the save.
     */
    public void guardarOpciones(String prefsOpcion, Object obj){
    	SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
    	SharedPreferences.Editor editor = settings.edit();
    	if(obj instanceof Integer)
    		editor.putInt(prefsOpcion, (Integer)obj);
    	else if(obj instanceof Float)
    		editor.putFloat(prefsOpcion, (Float)obj);
    	editor.commit();
    }

	/*TAB 4 */
	/*Get()s y set()s de clase*/
	
	public static Integer getAlgoritmoGeneracion(){
		Integer sal;
		if(algoritmoGeneracion==null) sal = MAZEALG_DEFAULT; else sal = algoritmoGeneracion;
		return sal;
	}
	public static void setAlgoritmoGeneracion(Integer value){
		algoritmoGeneracion = value;
	}
	public static Integer getScale(){
		Integer sal;
		if(scale==null) sal = SCALE_DEFAULT; else sal = scale;
		return sal;
	}
	public static void setScale(Integer value){
		scale = value;
	}
	public static Float getBallRadius(){
		Float sal;
		if(ball_radius==null) sal = (float) BALLRADIUS_DEFAULT; else sal = ball_radius;
		return sal;
	}
	public static void setBallRadius(Float value){
		ball_radius = value;
	}
	public static Float getCoefLib(){
		Float sal;
		if(coef_lib==null) sal = COEFLIB_DEFAULT; else sal = coef_lib;
		return sal;
	}
	public static void setCoefLib(Float value){
		coef_lib = value;
	}
	public static Integer getFps(){
		Integer sal;
		if(fps==null) sal = FPS_DEFAULT; else sal = fps;
		return sal;
	}
	public static void setFps(Integer value){
		fps = value;
	}
	public static Integer getLinesize(){
		Integer sal;
		if(linesize==null) sal = LINESIZE_DEFAULT; else sal = linesize;
		return sal;
	}
	public static void setLinesize(Integer value){
		linesize = value;
	}
	
	public static Integer getGroundcolor(){
		Integer sal;
		if(groundColor==null) sal = GROUNDCOLOR_DEFAULT; else sal = groundColor;
		return sal;
	}
	public static void setGroundcolor(Integer value){
		groundColor = value;
	}
	public static Integer getForecolor(){
		Integer sal;
		if(foreColor==null) sal = FORECOLOR_DEFAULT; else sal = foreColor;
		return sal;
	}
	public static void setForecolor(Integer value){
		foreColor = value;
	}
	public static Integer getBallcolor(){
		Integer sal;
		if(ballColor==null) sal = BALLCOLOR_DEFAULT; else sal = ballColor;
		return sal;
	}
	public static void setBallcolor(Integer value){
		ballColor = value;
	}
	
	/**
	 * Falls back to maxMazeWidth, which is 0 until calcularMaxDims has run.
	 */
	public static Integer getMazewidth(){
		Integer sal;
		if(mazeWidth==null) sal = maxMazeWidth; else sal = mazeWidth;
		return sal;
	}
	public static void setMazewidth(Integer value){
		mazeWidth = value;
	}
	public static Integer getMazeheight(){
		Integer sal;
		if(mazeHeight==null) sal = maxMazeHeight; else sal = mazeHeight;
		return sal;
	}
	public static void setMazeheight(Integer value){
		mazeHeight = value;
	}
	
	/*TAB 5 */
	/*Algoritmos de creación del laberinto */
	
	/*Objetos comunes*/
	public Maze maze;
    public ArrayList<Wall> walls;
    public ArrayList<CellSet> sets;
    public Stack<Cell> stack;
    public ArrayList<Cell> frontiers;
    /**
     * Cursor cells shared by the DFS and Prim generators.
     */
    Cell c, nextC;
    
    /*DFS*/
    public void AlgorithmMazeDfs() {
        // Start with a random cell
        c = maze.getCell(Rand.randomInt(getMazewidth()), Rand.randomInt(getMazeheight()));
        c.setVisited();
        // Open a path to a random neighbor, jump to neighbor
        nextC = c.randomNeighbor();
        nextC.setVisited();
        c.breakWall(nextC);
        stack.push(c); c = nextC;
        // A cell is not extended when isDeadEnd, isEnd or isStart reports true; the walk then
        // backtracks by popping. It finishes when the stack is empty, that is, after backtracking
        // past the first cell.
        while(!stack.isEmpty()){
            if (c.isDeadEnd() || c.isEnd() || c.isStart()){
                nextC = stack.pop(); c = nextC;
            }
            else {
                nextC = c.randomNeighbor();
                nextC.setVisited();
                c.breakWall(nextC);
                stack.push(c); c = nextC;
            }
        }
    }
    
    /*KRUSKAL*/
 	public void AlgorithmMazeKruskal(){
 		// The list of walls still to be tested.
 		walls = maze.walls;
 		// Initialize, with one set per cell.
 		for (int y = 0; y < getMazeheight(); y++) {
 			// One singleton set per cell, so at first no two cells are connected.
 			for (int x = 0; x < getMazewidth(); x++) {
            	sets.add(new CellSet(maze.getCell(x, y)));
        	}
    	} 
    	// Build the maze
    	while (sets.size() != 1) {
        	// walls is the same list object as maze.walls, so every wall tested here is also
        	// removed from the maze's list.
        	Wall w = (Wall) Rand.pickRandom(walls);
            CellSet a = getSetContaining(w.a);
            CellSet b = getSetContaining(w.b);
            // A wall is torn down only when its two cells are still in different sets, which keeps
            // the passages free of loops; the merge then leaves one set fewer, and the loop ends
            // at one set.
            if (a != b) {
            w.tearDown();
                a.add(b);
                sets.remove(b);
            }
        	walls.remove(w);
    	}
 	}

 	/**
 	 * Linear scan over all sets for each lookup; it returns null if no set holds the cell.
 	 */
 	public CellSet getSetContaining(Cell c) { // Not very efficient
    	for (CellSet cs : sets) {
        	if (cs.memberOf(c))
            	return cs;
    	}
    	return null;
 	}

    /*PRIM*/
 	public void AlgorithmMazePrim(){
 		// Start with a random cell
 		c = maze.getCell(Rand.randomInt(getMazewidth()), Rand.randomInt(getMazeheight()));
 		c.setIn();
 		// Get list of neighbors
 		frontiers.addAll(c.frontierNeighbors());
 		// Each pass takes a random frontier cell, joins it to a random neighbour already in the
 		// maze, and adds its own frontier neighbours, skipping any already listed. The loop stops
 		// when no frontier cells remain.
 		while (!frontiers.isEmpty()) {
 			// Pick a random cell from the frontier list
 			c = (Cell) Rand.pickRandom(frontiers);
 			// Randomly pick a neighbor in the maze and connect to it.
        	c.breakWall(c.randomInNeighbor());
        	// Add this cell to the maze
        	c.setIn();
        	// Add this cells frontier cells to the frontier list.
        	// Add only if this isn't already a frontier cell
        	for (Cell i : c.frontierNeighbors()) {
            	if (!frontiers.contains(i))
                	frontiers.add(i);
        	}
        	// Removed only after its neighbours have been added, so the contains check above still
        	// sees it.
        	frontiers.remove(c); // Remove this cell from frontier List. It's now out.
 		}
 	}
 	
	/*TAB 6 */
	/*Código ejecutado en ejecución*/
	
	public class cargarThread extends Thread{
		/**
		 * Set to true in start() before the thread runs, so draw sees the flag as true from the
		 * first poll. run() clears it as its last step, which tells draw that the maze is ready.
		 */
		public volatile boolean running = false;
		@Override
		public void start(){
			running=true;
			super.start();
		}
		public void run(){
		    // Centres the grid, e.g. (480 - 39*12) / 2 = 6 pixels of margin on each side.
		    offsetX = (width-getMazewidth()*getScale())/2;//margen de X-CAD
		    offsetY = (height-getMazeheight()*getScale())/2;//margen de Y-CAD
		    ballRadiusLinesizeSep = getBallRadius().intValue() + getLinesize()/2;
		    
		    // Fresh structures on every load, so a new game carries no visited flags, sets or
		    // frontier cells from the last one.
		    maze = new Maze(getMazewidth(), getMazeheight()); // Creates the maze grid
		    stack = new Stack<Cell>();          // DFS Algorithm
		    sets = new ArrayList<CellSet>();    // Kruskal Algorithm
		    frontiers = new ArrayList<Cell>();  // Prims Algorithm
		    
		    frameRate(getFps());
		    //Smooth-Up
		    smooth();
			
			// Two PVector points, the current location and the previous one,
		    // both starting at the center of the first cell.
		    loc = new PVector(maze.getCell(0, 0).getOriginX(Laberinto.instancia)+getScale()/2, maze.getCell(0, 0).getOriginY(Laberinto.instancia)+getScale()/2);
		    ant = loc.get();
		    
		    meta = loadImage("meta.png");
			// The goal image fits inside the bottom-right cell without covering its wall line.
			meta.resize(getScale()-getLinesize(), getScale()-getLinesize());
			// Clearing the snapshot makes phase 1 redraw the board for the new maze.
			cache_tablero=null;
		    
		    //Run the generate method of the choosen algorithm
		    switch (algoritmoGeneracion) {
		    	case MAZEALG_DFS:
					AlgorithmMazeDfs();  // Classic Algo
		            break;
		    	case MAZEALG_KRUSKAL:
		    		AlgorithmMazeKruskal();
		            break;
		    	case MAZEALG_PRIM:
		    		AlgorithmMazePrim();
		            break;
		    	default:
		    		break;
		    }
			running=false;
		}
	}
	
	PVector loc, ant;
	float ax, ay, az;
	public static int fasePantalla = 0;
	PImage cache_tablero, meta;
	public cargarThread ct_inst;
	@Override
	public void draw(){
		  // Clear the background.
		  background(getGroundcolor());
		  
		  // Phase 0 lasts one frame: it launches generation and switches to CENTER image mode so
		  // the spinner rotates about its own centre.
		  if(fasePantalla==0){
			  ct_inst = new cargarThread();
			  ct_inst.start();
			  imageMode(PConstants.CENTER);
			  fasePantalla = 3;
		  }
		  else if(fasePantalla==3){ 
			  // The spinner is rotated about the screen centre, and the angle wraps at 2π to keep
			  // it bounded.
			  translate(width/2, height/2);
			  angulo=angulo+giro;
			  if(angulo>=(PI*2)) angulo=0;
			  rotate(angulo);
			  image(progress, 0, 0);
			  // CORNER mode is restored before the board phase, because the board snapshot is
			  // drawn from (0,0).
			  if(ct_inst!=null && ct_inst.running==false){
				  imageMode(PConstants.CORNER);
				  fasePantalla = 1;
			  }
		  }
		  else if(fasePantalla==1 || fasePantalla==2){
			  // On the first game frame, the maze, a border and the goal are drawn and the whole
			  // screen is captured with get(); later frames only blit that image. The timer starts
			  // at the capture, so generation time is not counted.
			  if(cache_tablero==null){
				  // Draw the maze, in its current state - Must be called in the draw loop.
				  maze.drawMaze(this);
				  noFill();
				  stroke(getForecolor());
				  // The border sits one pixel outside the grid on every side.
				  rect(maze.getCell(0, 0).getOriginX(this)-1,maze.getCell(0, 0).getOriginY(this)-1,getMazewidth()*getScale()+2,getMazeheight()*getScale()+2);
				  image(meta, maze.getCell(getMazewidth()-1,getMazeheight()-1).getOriginX(this)+getLinesize()/2,maze.getCell(getMazewidth()-1,getMazeheight()-1).getOriginY(this)+getLinesize()/2);
				  cache_tablero = get();
				  tiempoInicio = millis();
			  }
			  else{
				  image(cache_tablero, 0, 0);
			  }
			  
			  // draw_ball returns true once the ball's cell is the bottom-right one; the finish
			  // time is taken on that frame.
			  if(fasePantalla==1){
				  if(draw_ball()){
					  fasePantalla=2;
					  tiempoFin = millis();
				  }
			  }
			  else if(fasePantalla==2){
				  dibujarFinal();
			  }
		 }
	}
	
	public void dibujarFinal(){
		//Calculo de tiempo
		int tiempoJuego = tiempoFin-tiempoInicio;
		// E.g. 75342 ms gives 75 s and 342 ms, and then 1 min 15 s, shown as "1m 15.342s"; the
		// millisecond part is zero-padded to three digits, so 7 becomes "007".
		int segundos = tiempoJuego/1000, decimas = tiempoJuego%1000, minutos = 0;
		if(segundos>=60){ minutos = segundos/60; segundos %= 60; }
		String strDecimas = ""+decimas;
		while(strDecimas.length()<3) strDecimas = "0"+strDecimas;
		
		//Algo para que el alto y ancho del dialogo de fin dependan del tamaño de la pantalla
		String txt1 = getString(R.string.completado_princ);
		String txt2 = getString(R.string.completado_tiempo)+" "+(minutos!=0?minutos+"m ":"")+segundos+"."+strDecimas+"s";
		String txt3 = getString(R.string.completado_tap);
		// The box width follows the widest of the three lines, each measured in its own font.
		textFont(fuente);
		float len1 = textWidth(txt1);
		textFont(fuente2);
		float len2 = textWidth(txt2);
		float len3 = textWidth(txt3);
		float lenMax;
		if(len2>len1) lenMax=len2; else lenMax=len1;
		if(len3>lenMax) lenMax=len3;
		textFont(fuente);
		// The line height is ascent minus descent; espacio, one full line of the large font, pads
		// the box on each side.
		float ta1 = textAscent()-textDescent(), td1 = textDescent();
		textFont(fuente2);
		float ta2 = textAscent()-textDescent();
		float espacio = ta1+td1;
		int cuadroWidth = (int)(lenMax+2*espacio);
		int cuadroHeight = (int)(ta1+ta1+ta2+ta2+ta2+2*espacio);
		//Dibujo la información del logro completado en el medio de la pantalla
		fill(192, 192, 192, 192);
		noStroke();
		rect((width-cuadroWidth)/2,(height-cuadroHeight)/2, cuadroWidth, cuadroHeight, cuadroHeight/20);
		float acumHeight = 0;
		fill(255, 0, 0);
		textFont(fuente);
		// Each text baseline is accumulated down from the top of the box, and each line is centred
		// horizontally by its own width.
		acumHeight+= (height-cuadroHeight)/2 + espacio + ta1;
		text(txt1, (width-textWidth(txt1))/2, acumHeight);
		
		fill(0);
		textFont(fuente2);
		acumHeight+= ta1 + ta2;
		text(txt2, (width-textWidth(txt2))/2, acumHeight);
		acumHeight+= ta2+ta2;
		text(txt3, (width-textWidth(txt3))/2, acumHeight);
	}
	
	/**
	* Ball controller.
	*/
	public boolean draw_ball(){
	    	 
	  // Multiply the acceleration (gravity)
	  // to get a velocity change value. The
	  // coef_lib option makes the ball roll
	  // faster/slower.
	  float speedX = -ax * getCoefLib();
	  float speedY = ay * getCoefLib();
	    
	  // Change the loc by the velocity.
	  loc.x += speedX;
	  loc.y += speedY;
	  
	  int discrX, discrY, discrXloc, discrYloc;
	  int nLim_S, nLim_N, nLim_E, nLim_W;
	  Cell celda_inst;
	  Cell celdaAnt, celdaLoc, celdaSE, celdaNW, celdaSW, celdaNE;
	  
	  /*Suponiendo de que el radio/sentido de la bola no puede ser mayor que la mitad de una celda (esto es, que el radio superior es (getScale()-getLinesize())/2 )*/
	  discrX = floor((ant.x-offsetX)/getScale()); discrY = floor((ant.y-offsetY)/getScale());
	  discrX = constrain(discrX,0,getMazewidth()-1); discrY = constrain(discrY,0,getMazeheight()-1);
	  
	  // Each limit walks through open walls in one direction from the previous cell and takes the
	  // far edge of the reached cell, minus the ball clearance; the ball is then clamped to this
	  // open corridor.
	  celda_inst = limiteSouth(discrX, discrY); nLim_S = celda_inst.getOriginY(this)+getScale()-ballRadiusLinesizeSep;
	  celda_inst = limiteNorth(discrX, discrY); nLim_N = celda_inst.getOriginY(this)+ballRadiusLinesizeSep;
	  celda_inst = limiteEast(discrX, discrY); nLim_E = celda_inst.getOriginX(this)+getScale()-ballRadiusLinesizeSep;
	  celda_inst = limiteWest(discrX, discrY); nLim_W = celda_inst.getOriginX(this)+ballRadiusLinesizeSep;
	  
	  discrXloc = floor((loc.x-offsetX)/getScale()); discrYloc = floor((loc.y-offsetY)/getScale());
	  discrXloc = constrain(discrXloc,0,getMazewidth()-1); discrYloc = constrain(discrYloc,0,getMazeheight()-1);
	  
	  celdaAnt = maze.getCell(discrX, discrY);
	  celdaLoc = maze.getCell(discrXloc, discrYloc);
	  
	  // The diagonal neighbours of the previous cell; each is null on the grid edge where it would
	  // fall outside.
	  if(discrX+1<getMazewidth() && discrY+1<getMazeheight()) celdaSE = maze.getCell(discrX+1, discrY+1); else{ celdaSE = null;}
	  if(discrX>0 && discrY>0) celdaNW = maze.getCell(discrX-1, discrY-1); else{ celdaNW = null;}
	  if(discrX>0 && discrY+1<getMazeheight()) celdaSW = maze.getCell(discrX-1, discrY+1); else{ celdaSW = null;}
	  if(discrX+1<getMazewidth() && discrY>0) celdaNE = maze.getCell(discrX+1, discrY-1); else{ celdaNE = null;}
	  
	  boolean bLockEsquina = false;
	  PVector nuevoLoc;
	  int sumaMuros;
	  
	  // If the previous cell is open to the east and south, but the diagonal cell has its west or
	  // north wall up, a wall end sticks into the shared corner. The ball is pushed out of the
	  // clearance circle around that corner point. If both diagonal walls are up and the ball
	  // moved straight into the diagonal cell, it is put back at its previous spot and nudged 1 px
	  // back, and the later corner checks are skipped.
	  if(celdaSE!=null){
		  sumaMuros = 0; if(celdaSE.westWall.isUp()) sumaMuros++; if(celdaSE.northWall.isUp()) sumaMuros++;
		  if( (celdaAnt.eastWall.isUp()==false && celdaAnt.southWall.isUp()==false) && (sumaMuros>0) ){
			  if(celdaLoc==celdaAnt || sumaMuros!=2 || celdaLoc!=celdaSE){
				  nuevoLoc = limitarRadio(loc, new PVector(celdaLoc.getOriginX(this)+getScale(), celdaLoc.getOriginY(this)+getScale()), 1,1 );
				  if(nuevoLoc!=null) loc = nuevoLoc;
			  }
			  else{ loc.set(ant); loc.y-=1; loc.x-=1; bLockEsquina=true;}
		  }
	  }
	  if(!bLockEsquina && celdaNW!=null){
		  sumaMuros = 0; if(celdaNW.eastWall.isUp()) sumaMuros++; if(celdaNW.southWall.isUp()) sumaMuros++;
		  if( (celdaAnt.westWall.isUp()==false && celdaAnt.northWall.isUp()==false) && (sumaMuros>0) ){
			  if(celdaLoc==celdaAnt || sumaMuros!=2 || celdaLoc!=celdaNW){
				  nuevoLoc = limitarRadio(loc, new PVector(celdaLoc.getOriginX(this), celdaLoc.getOriginY(this)), -1,-1 );
				  if(nuevoLoc!=null) loc = nuevoLoc;
			  }
			  else{ loc.set(ant); loc.y+=1; loc.x+=1; bLockEsquina=true;}
		  }
	  }
	  if(!bLockEsquina && celdaSW!=null){
		  sumaMuros = 0; if(celdaSW.eastWall.isUp()) sumaMuros++; if(celdaSW.northWall.isUp()) sumaMuros++;
		  if( (celdaAnt.westWall.isUp()==false && celdaAnt.southWall.isUp()==false) && (sumaMuros>0) ){
			  if(celdaLoc==celdaAnt || sumaMuros!=2 || celdaLoc!=celdaSW){
				  nuevoLoc = limitarRadio(loc, new PVector(celdaLoc.getOriginX(this), celdaLoc.getOriginY(this)+getScale()), -1,1 );
				  if(nuevoLoc!=null) loc = nuevoLoc;
			  }
			  else{ loc.set(ant); loc.x+=1; loc.y-=1; bLockEsquina=true;}
		  }
	  }
	  if(!bLockEsquina && celdaNE!=null){
		  sumaMuros = 0; if(celdaNE.westWall.isUp()) sumaMuros++; if(celdaNE.southWall.isUp()) sumaMuros++;
		  if( (celdaAnt.eastWall.isUp()==false && celdaAnt.northWall.isUp()==false) && (sumaMuros>0) ){
			  if(celdaLoc==celdaAnt || sumaMuros!=2 || celdaLoc!=celdaNE){
				  nuevoLoc = limitarRadio(loc, new PVector(celdaLoc.getOriginX(this)+getScale(), celdaLoc.getOriginY(this)), 1,-1 );
				  if(nuevoLoc!=null) loc = nuevoLoc;
			  }
			  else{ loc.set(ant); loc.x-=1; loc.y+=1; }
		  }
	  }
	  
	  // A move of more than one cell in a frame is rejected, because the corridor limits were
	  // computed only for the previous cell.
	  if(abs(discrXloc-discrX)>1 || abs(discrYloc-discrY)>1){
		  loc.set(ant);
	  }
	  	  
	  
	  // Clamping is done last, so it also overrides the corner corrections above.
	  loc.x = constrain(loc.x, nLim_W, nLim_E);
	  loc.y = constrain(loc.y, nLim_N, nLim_S);
	 
	  fill(getBallcolor());
	  noStroke();
	  ellipse(loc.x, loc.y, getBallRadius()*2, getBallRadius()*2);
	  
	  // The goal test uses the final, clamped position, which is stored in ant as the previous
	  // position for the next frame.
	  discrXloc = floor((loc.x-offsetX)/getScale()); discrYloc = floor((loc.y-offsetY)/getScale());
	  boolean sal = false;
	  if(discrXloc==getMazewidth()-1 && discrYloc==getMazeheight()-1) sal=true;
	  
	  ant.set(loc);
	  
	  return sal;
	}

	/**
	 * Builds the vector from the ball to the corner and acts only when that vector points the way
	 * given by the two signs and is shorter than the clearance. It then returns the point at
	 * exactly the clearance distance from the corner on the ball's side, or null otherwise. E.g.
	 * corner (100,100), ball (97,98), clearance 5: vector (3,2) with length about 3.61, which
	 * becomes (-4.16,-2.77), giving (95.84,97.23).
	 */
	private PVector limitarRadio(PVector locInput, PVector centro, float verifSentX, float verifSentY){
		PVector sal, radio = new PVector(); radio.set(centro); radio.sub(locInput);
		if(radio.x*verifSentX>0 && radio.y*verifSentY>0 && radio.mag()<ballRadiusLinesizeSep){
			radio.setMag(0-ballRadiusLinesizeSep);
			radio.add(centro);
			sal = radio;
		}
		else sal = null;
		return sal;
	}
	
	/**
	 * Stores the latest readings for draw_ball to use on the next frame, and asks Processing for a
	 * redraw.
	 */
	public void accelerationEvent(float acX, float acY, float acZ) {
		  ax = acX;
		  ay = acY;
		  az = acZ;
		  redraw();
	}
	
	/**
	 * Steps south from the given cell while its south wall exists and is down, and returns the
	 * last cell fetched; its origin gives the southern corridor limit. The other three methods do
	 * the same northward, eastward and westward.
	 */
	public Cell limiteSouth(int discrX, int discrY){
		Cell celda = maze.getCell(discrX, discrY);
		while(discrY<=getMazeheight() && celda.southWall!=null && celda.southWall.isUp()==false){
			celda = maze.getCell(discrX, discrY);
			discrY++;
		}
		return celda;
	}
	public Cell limiteNorth(int discrX, int discrY){
		Cell celda = maze.getCell(discrX, discrY);
		while(discrY>=0 && celda.northWall!=null && celda.northWall.isUp()==false){
			celda = maze.getCell(discrX, discrY);
			discrY--;
		}
		return celda;
	}
	public Cell limiteEast(int discrX, int discrY){
		Cell celda = maze.getCell(discrX, discrY);
		while(discrX<=getMazewidth() && celda.eastWall!=null && celda.eastWall.isUp()==false){
			celda = maze.getCell(discrX, discrY);
			discrX++;
		}
		return celda;
	}
	public Cell limiteWest(int discrX, int discrY){
		Cell celda = maze.getCell(discrX, discrY);
		while(discrX>=0 && celda.westWall!=null && celda.westWall.isUp()==false){
			celda = maze.getCell(discrX, discrY);
			discrX--;
		}
		return celda;
	}
	
	/**
	* Mouse pressed event - a tap on the end screen starts a new maze
	*/
	@Override
	public void mousePressed() {
		// A tap only acts on the end screen; returning to phase 0 starts generating a new maze on
		// the next frame.
		if(fasePantalla==2){
			fasePantalla = 0;
		}
	}
	
	//El sketch ocupa toda la pantalla disponible
	@Override
	public int sketchWidth() { return displayWidth; }
	@Override
	public int sketchHeight() { return displayHeight ; }
	
	/*TAB 7 */
	/*Menu*/
	  @Override
	  public boolean onCreateOptionsMenu(Menu menu) {
	    // Adds the three items before the framework builds the rest of the menu.
	    populateMenu(menu);
	    return super.onCreateOptionsMenu(menu);
	  }

	  @Override
	  public boolean onOptionsItemSelected(MenuItem item) {
	    // Items that applyMenuChoice does not handle are passed to the superclass.
	    return applyMenuChoice(item) || super.onOptionsItemSelected(item);
	  }

	  private void populateMenu(Menu menu) {
	    menu.add(Menu.NONE, CREDITOS_ID, Menu.NONE, getString(R.string.menu_creditos));
	    menu.add(Menu.NONE, OPCIONES_ID, Menu.NONE, getString(R.string.menu_opciones));
	    menu.add(Menu.NONE, RATEME_ID, Menu.NONE, getString(R.string.menu_rateme));
	  }

	  private boolean applyMenuChoice(MenuItem item) {
	    switch (item.getItemId()) {
	    case CREDITOS_ID:
	    	String creditos;
	    	// The credits language depends on a localized resource equal to "es". The HTML is
	    	// rendered in a TextView whose LinkMovementMethod makes its links clickable.
	    	if(getString(R.string.creditos_contenido).equals("es"))
	    		creditos = "Por: Alex Example<br/><a href='mailto:contact@maker.example'>contact@maker.example</a><br/>Junio de 2013<br/><br/>Generadores de laberinto basados en c\u00f3digo hecho por Sam Sample, publicados bajo la <a href='http://creativecommons.org/licenses/by-nc-sa/3.0/deed'>Licencia CC BY-NC-SA 3.0</a>.<br/><br/>(C\u00f3digo de AppRater adaptado de <a href='http://www.androidsnippets.com/prompt-engaged-users-to-rate-your-app-in-the-android-market-appirater'>aqu\u00ed</a>.)<br/><br/>(Selector de colores procedente del proyecto <a href='https://code.google.com/p/devmil-android-color-picker/'>devmil-android-color-picker</a>, publicado bajo la licencia <a href='http://www.apache.org/licenses/LICENSE-2.0'>Apache License 2.0</a>.)";
	    	else
	    		creditos = "By: Alex Example<br/><a href='mailto:contact@maker.example'>contact@maker.example</a><br/>June 2013<br/><br/>Maze generators based on code by Sam Sample, released under <a href='http://creativecommons.org/licenses/by-nc-sa/3.0/deed'>CC BY-NC-SA 3.0 License</a>.<br/><br/>(AppRater code adapted from <a href='http://www.androidsnippets.com/prompt-engaged-users-to-rate-your-app-in-the-android-market-appirater'>here</a>.)<br/><br/>(Color picker dialog from <a href='https://code.google.com/p/devmil-android-color-picker/'>devmil-android-color-picker</a> project, released under <a href='http://www.apache.org/licenses/LICENSE-2.0'>Apache License 2.0</a>.)";
	    	TextView message = new TextView(this);        
	        message.setText(Html.fromHtml(creditos));
	        message.setMovementMethod(LinkMovementMethod.getInstance());
	        message.setTextSize(16);
	        message.setGravity(Gravity.CENTER_HORIZONTAL);

	    	AlertDialog ad = new AlertDialog.Builder(this)
	    		.setIcon(android.R.drawable.ic_dialog_info)
	  	      	.setTitle(getString(R.string.app_name))
	  	      	.setView(message)
	  	      	.setPositiveButton(getString(R.string.creditos_cerrar), new DialogInterface.OnClickListener() {
	  	      		public void onClick(DialogInterface dialog, int whichButton) {
	  	      			dialog.cancel(); //Cierro
	  	      		}
	  	      	}).create();
	    	ad.show();
	      break;
	    case OPCIONES_ID:
	      // The target activity is also set by its full package and class name, which replaces the
	      // component taken from the class literal.
	      Intent i = new Intent(this,Opciones.class); i.setClassName("nom.lb.minimalmaze", "nom.lb.minimalmaze.Opciones");
	      startActivity(i);
	      break;
	    case RATEME_ID:
	    	AppRater.launchMarket(this);
	    	break;
	    default:
	        return false;
	    }
	    return true;
	  }

	  /*TAB 8 */
	  /*AppRater*/
	  
	  @Override
	  public void onStart() {
	    super.onStart();
	    // The flag is per activity instance, so returning from the options screen triggers onStart
	    // again without a second rating check.
	    if (onceRateReq==false) {
	    	onceRateReq=true;
	    	AppRater.app_launched(this);
	    }
	  }
}
