/*
 * Shows an options screen that reads and edits maze settings kept as static values on Laberinto.
 * onCreate binds a radio group for the generation algorithm, seven seek bars with text labels,
 * three color buttons that open a ColorSelectorDialog, and a reset button, then fills each control
 * from Laberinto. Each change passes through onCheckedChanged, onProgressChanged or an
 * ajustar*color method. That code writes the value to Laberinto, refreshes the label or button,
 * and saves it with Laberinto.instancia.guardarOpciones when that instance exists. Seek bars hold
 * each value minus its minimum, so progress 0 means the minimum.
 */
package nom.lb.minimalmaze;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import de.devmil.common.ui.color.ColorSelectorDialog;

public class Opciones extends Activity implements RadioGroup.OnCheckedChangeListener,
		SeekBar.OnSeekBarChangeListener {

	/**
	 * Assigned in onCreate; the color button handlers pass it to ColorSelectorDialog as the
	 * context.
	 */
	public static Opciones instancia;
	
	/**
	 * Each dialog is created anew on every click, seeded with that color's current value from
	 * Laberinto.
	 */
	ColorSelectorDialog groundColorPicker, foreColorPicker, ballColorPicker;
	TextView escalaValor, mazewidthValor, mazeheightValor, ballradiusValor,
			coeflibValor, fpsValor, linesizeValor;
	SeekBar escalaSeekBar, mazewidthSeekBar, mazeheightSeekBar, ballradiusSeekBar,
			coeflibSeekBar, fpsSeekBar, linesizeSeekBar;
	RadioGroup algorGenRadioG;

	// Para bloquear los cambios que ocurren al cargar las opciones
	private boolean bLockICS = false;

	// Funcion donde se genera el GradientDrawable para botones de color
	public GradientDrawable getGradientDrawable(int nColor) {
		// Returns a new drawable on each call, so no two buttons share one background; stroke
		// width 2 is in pixels.
		GradientDrawable gd = new GradientDrawable();
		gd.setStroke(2, Color.WHITE); // anchura del borde y color
		gd.setCornerRadius(3f); // redondez
		gd.setColor(nColor);
		return gd;
	}
	
	/**
	 * Only checks a radio button; the checked-change listener then stores and saves the algorithm.
	 * Integer.equals compares by value, and a value matching none of the three constants leaves
	 * the group as it was.
	 */
	public void ajustarAlgoritmoGeneracion(Integer alg) {
		if (alg.equals(Laberinto.MAZEALG_DFS))
			algorGenRadioG.check(R.id.algoritmoDFS);
		else if (alg.equals(Laberinto.MAZEALG_KRUSKAL))
			algorGenRadioG.check(R.id.algoritmoKruskal);
		else if (alg.equals(Laberinto.MAZEALG_PRIM))
			algorGenRadioG.check(R.id.algoritmoPrim);
	}

	/**
	 * Called from the dialog callback and from reset: it updates Laberinto first and then repaints
	 * the button from the getter, so the button shows the value Laberinto kept.
	 */
	public void ajustarGroundcolor(int color) {
		Laberinto.setGroundcolor(color);
		buttonGroundcolor
				.setBackgroundDrawable(getGradientDrawable(Laberinto
						.getGroundcolor()));
		// With no Laberinto instance the color changes in memory only and is not saved.
		if (Laberinto.instancia!=null)
			Laberinto.instancia.guardarOpciones(Laberinto.PREFS_GROUNDCOLOR, Laberinto.getGroundcolor());
	}

	/**
	 * Same steps as ajustarGroundcolor, applied to the fore color.
	 */
	public void ajustarForecolor(int color) {
		Laberinto.setForecolor(color);
		buttonForecolor.setBackgroundDrawable(getGradientDrawable(Laberinto
				.getForecolor()));
		if (Laberinto.instancia!=null)
			Laberinto.instancia.guardarOpciones(Laberinto.PREFS_FORECOLOR, Laberinto.getForecolor());
	}

	/**
	 * Same steps as ajustarGroundcolor, applied to the ball color.
	 */
	public void ajustarBallcolor(int color) {
		Laberinto.setBallcolor(color);
		buttonBallcolor.setBackgroundDrawable(getGradientDrawable(Laberinto
				.getBallcolor()));
		if (Laberinto.instancia!=null)
			Laberinto.instancia.guardarOpciones(Laberinto.PREFS_BALLCOLOR, Laberinto.getBallcolor());
	}

	Button buttonGroundcolor, buttonForecolor, buttonBallcolor;
	Button buttonResetvalues;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Set before any dialog can open, because the click handlers read it.
		instancia = this;
		
		setContentView(R.layout.opciones);

		algorGenRadioG = (RadioGroup) findViewById(R.id.algorGenRadioGroup);
		// The listener is registered before the initial ajustarAlgoritmoGeneracion call, so
		// loading the current algorithm also runs onCheckedChanged and saves it again.
		algorGenRadioG.setOnCheckedChangeListener(this);

		mazewidthSeekBar = (SeekBar) findViewById(R.id.mazewidthSeekBar);
		mazewidthSeekBar.setOnSeekBarChangeListener(this);
		mazewidthValor = (TextView) findViewById(R.id.mazewidthValor);

		mazeheightSeekBar = (SeekBar) findViewById(R.id.mazeheightSeekBar);
		mazeheightSeekBar.setOnSeekBarChangeListener(this);
		mazeheightValor = (TextView) findViewById(R.id.mazeheightValor);

		escalaSeekBar = (SeekBar) findViewById(R.id.escalaSeekBar);
		escalaSeekBar.setOnSeekBarChangeListener(this);
		escalaValor = (TextView) findViewById(R.id.escalaValor);

		ballradiusSeekBar = (SeekBar) findViewById(R.id.ballRadiusSeekBar);
		ballradiusSeekBar.setOnSeekBarChangeListener(this);
		ballradiusValor = (TextView) findViewById(R.id.ballRadiusValor);

		coeflibSeekBar = (SeekBar) findViewById(R.id.coefLibSeekBar);
		coeflibSeekBar.setOnSeekBarChangeListener(this);
		coeflibValor = (TextView) findViewById(R.id.coefLibValor);

		fpsSeekBar = (SeekBar) findViewById(R.id.fpsSeekBar);
		fpsSeekBar.setOnSeekBarChangeListener(this);
		fpsValor = (TextView) findViewById(R.id.fpsValor);

		linesizeSeekBar = (SeekBar) findViewById(R.id.linesizeSeekBar);
		linesizeSeekBar.setOnSeekBarChangeListener(this);
		linesizeValor = (TextView) findViewById(R.id.linesizeValor);

		buttonGroundcolor = (Button) findViewById(R.id.buttonGroundcolor);
		buttonGroundcolor.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				groundColorPicker = new ColorSelectorDialog(instancia,
						new ColorSelectorDialog.OnColorChangedListener() {
							@Override
							public void colorChanged(int color) {
								ajustarGroundcolor(color);
							}
						}, Laberinto.getGroundcolor());
				groundColorPicker.show();
			}
		});
		buttonGroundcolor.setBackgroundDrawable(getGradientDrawable(Laberinto
				.getGroundcolor()));

		buttonForecolor = (Button) findViewById(R.id.buttonForecolor);
		buttonForecolor.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				foreColorPicker = new ColorSelectorDialog(instancia,
						new ColorSelectorDialog.OnColorChangedListener() {
							@Override
							public void colorChanged(int color) {
								ajustarForecolor(color);
							}
						}, Laberinto.getForecolor());
				foreColorPicker.show();
			}
		});
		buttonForecolor.setBackgroundDrawable(getGradientDrawable(Laberinto
				.getForecolor()));

		buttonBallcolor = (Button) findViewById(R.id.buttonBallcolor);
		buttonBallcolor.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ballColorPicker = new ColorSelectorDialog(instancia,
						new ColorSelectorDialog.OnColorChangedListener() {
							@Override
							public void colorChanged(int color) {
								ajustarBallcolor(color);
							}
						}, Laberinto.getBallcolor());
				ballColorPicker.show();
			}
		});
		buttonBallcolor.setBackgroundDrawable(getGradientDrawable(Laberinto
				.getBallcolor()));

		buttonResetvalues = (Button) findViewById(R.id.buttonResetvalues);
		buttonResetvalues.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Ajustar todo a valores por defecto
				ajustarAlgoritmoGeneracion(Laberinto.MAZEALG_DEFAULT);
				// Each setProgress here goes through onProgressChanged, which stores and saves the
				// value. For example, ball radius progress 4 gives 5.0, coefficient progress 20
				// gives COEFLIB_MIN + 2.0, and line size 0 gives LINESIZE_MIN.
				linesizeSeekBar.setProgress(0);
				ballradiusSeekBar.setProgress(4);
				escalaSeekBar.setProgress(10);
				// Progress equal to the bar's maximum maps back to maxMazeWidth, so reset picks
				// the largest maze that fits.
				mazewidthSeekBar.setProgress(Laberinto.maxMazeWidth - Laberinto.MAZEWIDTH_MIN);
				mazeheightSeekBar.setProgress(Laberinto.maxMazeHeight - Laberinto.MAZEHEIGHT_MIN);
				coeflibSeekBar.setProgress(20);
				fpsSeekBar.setProgress(Laberinto.FPS_DEFAULT);
				ajustarGroundcolor(Laberinto.GROUNDCOLOR_DEFAULT);
				ajustarForecolor(Laberinto.FORECOLOR_DEFAULT);
				ajustarBallcolor(Laberinto.BALLCOLOR_DEFAULT);
			}
		});

		// Must come after the listener is set and the views are found, because the check triggers
		// a save.
		ajustarAlgoritmoGeneracion(Laberinto.getAlgoritmoGeneracion());

		// setMax can clamp progress and fire onProgressChanged with values that aren't the saved
		// settings; the lock keeps those callbacks from overwriting Laberinto.
		bLockICS = true;

		// Bar range 0..(max - min) covers exactly MAZEWIDTH_MIN..maxMazeWidth once the offset is
		// added back.
		mazewidthSeekBar.setMax(Laberinto.maxMazeWidth - Laberinto.MAZEWIDTH_MIN);
		mazeheightSeekBar.setMax(Laberinto.maxMazeHeight - Laberinto.MAZEHEIGHT_MIN);
		escalaSeekBar.setMax(148);
		ballradiusSeekBar.setMax(37);
		coeflibSeekBar.setMax(60);
		fpsSeekBar.setMax(Laberinto.FPS_MAX);
		linesizeSeekBar.setMax(69);

		bLockICS = false;

		// The lock is already released, so each setProgress that changes the bar runs
		// onProgressChanged, which writes the same value back and saves it; the labels are also
		// set directly.
		escalaSeekBar.setProgress(Laberinto.getScale() - Laberinto.SCALE_MIN);
		escalaValor.setText(Laberinto.getScale().toString());
		mazewidthSeekBar.setProgress(Laberinto.getMazewidth() - Laberinto.MAZEWIDTH_MIN);
		mazewidthValor.setText(Laberinto.getMazewidth().toString());
		mazeheightSeekBar.setProgress(Laberinto.getMazeheight() - Laberinto.MAZEHEIGHT_MIN);
		mazeheightValor.setText(Laberinto.getMazeheight().toString());
		// intValue drops any fraction of the stored radius before it is offset.
		ballradiusSeekBar.setProgress(Laberinto.getBallRadius().intValue() - Laberinto.BALLRADIUS_MIN);
		ballradiusValor.setText("" + Laberinto.getBallRadius().intValue());
		// Multiplying by 10 and casting truncates; a coefficient of COEFLIB_MIN + 1.25 becomes
		// progress 12 and reads back as COEFLIB_MIN + 1.2.
		coeflibSeekBar.setProgress(((int) ((Laberinto.getCoefLib() - Laberinto.COEFLIB_MIN) * 10)));
		coeflibValor.setText(String.format("%.1f", Laberinto.getCoefLib()));
		fpsSeekBar.setProgress(Laberinto.getFps() - Laberinto.FPS_MIN);
		fpsValor.setText(Laberinto.getFps().toString());
		linesizeSeekBar.setProgress(Laberinto.getLinesize() - Laberinto.LINESIZE_MIN);
		linesizeValor.setText(Laberinto.getLinesize().toString());
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Only the algorithm group stores a value, and the radio ids map one to one onto the three
		// algorithm constants.
		switch (group.getId()) {
		case R.id.algorGenRadioGroup:

			if (checkedId == R.id.algoritmoDFS)
				Laberinto.setAlgoritmoGeneracion(Laberinto.MAZEALG_DFS);
			else if (checkedId == R.id.algoritmoKruskal)
				Laberinto.setAlgoritmoGeneracion(Laberinto.MAZEALG_KRUSKAL);
			else if (checkedId == R.id.algoritmoPrim)
				Laberinto.setAlgoritmoGeneracion(Laberinto.MAZEALG_PRIM);

			if (Laberinto.instancia!=null)
				Laberinto.instancia.guardarOpciones(Laberinto.PREFS_MAZEALG, Laberinto.getAlgoritmoGeneracion());
		}
		// Runs for any radio group, outside the switch.
		Laberinto.fasePantalla = 0;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Ignores every bar callback while onCreate adjusts maxima.
		if (!bLockICS) {
			switch (seekBar.getId()) {
			case R.id.escalaSeekBar:
				Laberinto.setScale(progress + Laberinto.SCALE_MIN);
				escalaValor.setText(Laberinto.getScale().toString());
				if (Laberinto.instancia!=null) {
					Laberinto.instancia.guardarOpciones(Laberinto.PREFS_SCALE, Laberinto.getScale());
					// The scale changes the maximum maze size, so the width and height bars are
					// resized; this needs Laberinto.instancia, which the check above provides.
					ajustarMazeScrollDims();
				}
				break;
			case R.id.mazewidthSeekBar:
				Laberinto.setMazewidth(progress + Laberinto.MAZEWIDTH_MIN);
				// The bar's maximum can be out of date. If progress + MAZEWIDTH_MIN exceeds
				// maxMazeWidth, the value is clamped to maxMazeWidth before display and saving.
				if (Laberinto.getMazewidth() > Laberinto.maxMazeWidth) {
					Laberinto.setMazewidth(Laberinto.maxMazeWidth);
				}
				mazewidthValor.setText(Laberinto.getMazewidth().toString());
				if (Laberinto.instancia!=null) {
					Laberinto.instancia.guardarOpciones(Laberinto.PREFS_MAZEWIDTH, Laberinto.getMazewidth());
				}
				break;
			case R.id.mazeheightSeekBar:
				Laberinto.setMazeheight(progress + Laberinto.MAZEHEIGHT_MIN);
				if (Laberinto.getMazeheight() > Laberinto.maxMazeHeight) {
					Laberinto.setMazeheight(Laberinto.maxMazeHeight);
				}
				mazeheightValor.setText(Laberinto.getMazeheight().toString());
				if (Laberinto.instancia!=null) {
					Laberinto.instancia.guardarOpciones(Laberinto.PREFS_MAZEHEIGHT, Laberinto.getMazeheight());
				}
				break;
			case R.id.linesizeSeekBar:
				Laberinto.setLinesize(progress + Laberinto.LINESIZE_MIN);
				linesizeValor.setText(Laberinto.getLinesize().toString());
				if (Laberinto.instancia!=null)
					Laberinto.instancia.guardarOpciones(Laberinto.PREFS_LINESIZE, Laberinto.getLinesize());
				break;
			case R.id.ballRadiusSeekBar:
				// Offset is a fixed 1, not BALLRADIUS_MIN: progress 0 gives radius 1.0 and the
				// maximum 37 gives 38.0.
				Laberinto.setBallRadius(progress + 1.0f);
				ballradiusValor.setText("" + Laberinto.getBallRadius().intValue());
				if (Laberinto.instancia!=null)
					Laberinto.instancia.guardarOpciones(Laberinto.PREFS_BALLRADIUS, Laberinto.getBallRadius());
				break;
			case R.id.coefLibSeekBar:
				// Each step is 0.1: progress 15 gives COEFLIB_MIN + 1.5, and the maximum 60 gives
				// COEFLIB_MIN + 6.0.
				Laberinto.setCoefLib(progress / 10f + Laberinto.COEFLIB_MIN);
				coeflibValor.setText(String.format("%.1f", Laberinto
						.getCoefLib()));
				if (Laberinto.instancia!=null)
					Laberinto.instancia.guardarOpciones(Laberinto.PREFS_COEFLIB, Laberinto.getCoefLib());
				break;
			case R.id.fpsSeekBar:
				Laberinto.setFps(progress + Laberinto.FPS_MIN);
				fpsValor.setText(Laberinto.getFps().toString());
				if (Laberinto.instancia!=null)
					Laberinto.instancia.guardarOpciones(Laberinto.PREFS_FPS, Laberinto.getFps());
				break;
			}

			// Set after any unlocked bar change, including bars not handled in the switch.
			Laberinto.fasePantalla = 0;
		}
	}

	/**
	 * Recalcular las dimensiones maximas del laberinto y reajustar las barras
	 * de anchura y altura
	 */
	private void ajustarMazeScrollDims() {
		// Refreshes Laberinto.maxMazeWidth and maxMazeHeight before the bars read them.
		Laberinto.calcularMaxDims(Laberinto.instancia);
		mazewidthSeekBar.setMax(Laberinto.maxMazeWidth - Laberinto.MAZEWIDTH_MIN);
		mazeheightSeekBar.setMax(Laberinto.maxMazeHeight - Laberinto.MAZEHEIGHT_MIN);

		int widthMem = mazewidthSeekBar.getProgress();
		int heightMem = mazeheightSeekBar.getProgress();
		// Setting 0 and then the old progress makes each bar report a change, so onProgressChanged
		// re-runs the width and height clamp and saves under the new maxima.
		mazewidthSeekBar.setProgress(0);
		mazewidthSeekBar.setProgress(widthMem);
		mazeheightSeekBar.setProgress(0);
		mazeheightSeekBar.setProgress(heightMem);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
