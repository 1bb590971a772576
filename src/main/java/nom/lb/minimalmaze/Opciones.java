package nom.lb.minimalmaze;

import android.app.Activity;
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

	public static Opciones instancia;
	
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
		GradientDrawable gd = new GradientDrawable();
		gd.setStroke(2, 0xFFFFFFFF); // anchura del borde y color
		gd.setCornerRadius(3f); // redondez
		gd.setColor(nColor);
		return gd;
	}
	
	/**
	 * Values other than 0, 1 or 2 leave the radio selection unchanged. Checking a button fires
	 * onCheckedChanged, which stores and saves the value again.
	 */
	public void ajustarAlgoritmoGeneracion(Integer alg) {
		if (alg.equals(0))
			algorGenRadioG.check(R.id.algoritmoDFS);
		else if (alg.equals(1))
			algorGenRadioG.check(R.id.algoritmoKruskal);
		else if (alg.equals(2))
			algorGenRadioG.check(R.id.algoritmoPrim);
	}

	/**
	 * Stores the color, repaints the button and saves it only when a Laberinto instance exists.
	 * Without one, the change lasts only in memory.
	 */
	public void ajustarGroundcolor(int color) {
		Laberinto.setGroundcolor(color);
		buttonGroundcolor
				.setBackgroundDrawable(getGradientDrawable(Laberinto
						.getGroundcolor()));
		if (Laberinto.instancia!=null)
			Laberinto.instancia.guardarOpciones("groundcolor", Laberinto.getGroundcolor());
	}

	public void ajustarForecolor(int color) {
		Laberinto.setForecolor(color);
		buttonForecolor.setBackgroundDrawable(getGradientDrawable(Laberinto
				.getForecolor()));
		if (Laberinto.instancia!=null)
			Laberinto.instancia.guardarOpciones("forecolor", Laberinto.getForecolor());
	}

	public void ajustarBallcolor(int color) {
		Laberinto.setBallcolor(color);
		buttonBallcolor.setBackgroundDrawable(getGradientDrawable(Laberinto
				.getBallcolor()));
		if (Laberinto.instancia!=null)
			Laberinto.instancia.guardarOpciones("ballcolor", Laberinto.getBallcolor());
	}

	Button buttonGroundcolor, buttonForecolor, buttonBallcolor;
	Button buttonResetvalues;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Static reference used as the Context for the color dialogs built inside the click
		// listeners.
		instancia = this;
		
		setContentView(R.layout.opciones);

		algorGenRadioG = (RadioGroup) findViewById(R.id.algorGenRadioGroup);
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
				ajustarAlgoritmoGeneracion(new Integer(0));
				linesizeSeekBar.setProgress(0);
				ballradiusSeekBar.setProgress(4);
				escalaSeekBar.setProgress(10);
				// Progress max-2 maps back to maxMazeWidth, the largest maze that fits.
				mazewidthSeekBar.setProgress(Laberinto.maxMazeWidth-2);
				mazeheightSeekBar.setProgress(Laberinto.maxMazeHeight-2);
				coeflibSeekBar.setProgress(20);
				fpsSeekBar.setProgress(200);
				ajustarGroundcolor(0xFF000000);
				ajustarForecolor(0xFF999999);
				ajustarBallcolor(0xFFFFFFFF);
			}
		});

		// Runs before the lock, so onCheckedChanged fires and saves the current algorithm.
		ajustarAlgoritmoGeneracion(Laberinto.getAlgoritmoGeneracion());

		// setMax can clamp the current progress and fire onProgressChanged. The lock keeps those
		// intermediate values from overwriting and saving the settings.
		bLockICS = true;

		mazewidthSeekBar.setMax(Laberinto.maxMazeWidth - 2);
		mazeheightSeekBar.setMax(Laberinto.maxMazeHeight - 2);
		escalaSeekBar.setMax(148);
		ballradiusSeekBar.setMax(37);
		coeflibSeekBar.setMax(60);
		fpsSeekBar.setMax(400);
		linesizeSeekBar.setMax(69);

		// Unlocked before the setProgress calls below, so each one runs the listener and re-saves
		// the value it restores.
		bLockICS = false;

		// Each bar stores value minus offset, the inverse of onProgressChanged. For example, scale
		// 12 becomes progress 10, and ball radius 5 becomes progress 4.
		escalaSeekBar.setProgress(Laberinto.getScale() - 2);
		escalaValor.setText(Laberinto.getScale().toString());
		mazewidthSeekBar.setProgress(Laberinto.getMazewidth() - 2);
		mazewidthValor.setText(Laberinto.getMazewidth().toString());
		mazeheightSeekBar.setProgress(Laberinto.getMazeheight() - 2);
		mazeheightValor.setText(Laberinto.getMazeheight().toString());
		ballradiusSeekBar.setProgress(Laberinto.getBallRadius().intValue() - 1);
		ballradiusValor.setText("" + Laberinto.getBallRadius().intValue());
		// Truncates to one decimal: 2.37 becomes progress 23, which reads back as 2.3.
		coeflibSeekBar.setProgress(((int) ((Laberinto.getCoefLib() - 0.0f) * 10)));
		coeflibValor.setText(String.format("%.1f", Laberinto.getCoefLib()));
		fpsSeekBar.setProgress(Laberinto.getFps() + 0);
		fpsValor.setText(Laberinto.getFps().toString());
		linesizeSeekBar.setProgress(Laberinto.getLinesize() - 1);
		linesizeValor.setText(Laberinto.getLinesize().toString());
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (group.getId()) {
		case R.id.algorGenRadioGroup:

			if (checkedId == R.id.algoritmoDFS)
				Laberinto.setAlgoritmoGeneracion(0);
			else if (checkedId == R.id.algoritmoKruskal)
				Laberinto.setAlgoritmoGeneracion(1);
			else if (checkedId == R.id.algoritmoPrim)
				Laberinto.setAlgoritmoGeneracion(2);

			if (Laberinto.instancia!=null)
				Laberinto.instancia.guardarOpciones("algoritmoGeneracion", Laberinto.getAlgoritmoGeneracion());
		}
		// Reset on every radio change, including groups other than the algorithm one.
		Laberinto.fasePantalla = 0;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Ignored while bLockICS is set, so setMax clamping during onCreate stores nothing.
		if (!bLockICS) {
			switch (seekBar.getId()) {
			case R.id.escalaSeekBar:
				// Progress 0..148 maps to scale 2..150.
				Laberinto.setScale(progress + 2);
				escalaValor.setText(Laberinto.getScale().toString());
				if (Laberinto.instancia!=null) {
					Laberinto.instancia.guardarOpciones("escala", Laberinto.getScale());
					// Scale changes the maximum maze dimensions, so the width and height bars are
					// re-ranged too.
					ajustarMazeScrollDims();
				}
				break;
			case R.id.mazewidthSeekBar:
				// Progress 0..maxMazeWidth-2 maps to width 2..maxMazeWidth. The check below still
				// caps it if the maximum has shrunk.
				Laberinto.setMazewidth(progress + 2);
				if (Laberinto.getMazewidth() > Laberinto.maxMazeWidth) {
					Laberinto.setMazewidth(Laberinto.maxMazeWidth);
				}
				mazewidthValor.setText(Laberinto.getMazewidth().toString());
				if (Laberinto.instancia!=null) {
					Laberinto.instancia.guardarOpciones("mazewidth", Laberinto.getMazewidth());
				}
				break;
			case R.id.mazeheightSeekBar:
				Laberinto.setMazeheight(progress + 2);
				if (Laberinto.getMazeheight() > Laberinto.maxMazeHeight) {
					Laberinto.setMazeheight(Laberinto.maxMazeHeight);
				}
				mazeheightValor.setText(Laberinto.getMazeheight().toString());
				if (Laberinto.instancia!=null) {
					Laberinto.instancia.guardarOpciones("mazeheight", Laberinto.getMazeheight());
				}
				break;
			case R.id.linesizeSeekBar:
				// Progress 0..69 maps to line size 1..70.
				Laberinto.setLinesize(progress + 1);
				linesizeValor.setText(Laberinto.getLinesize().toString());
				if (Laberinto.instancia!=null)
					Laberinto.instancia.guardarOpciones("linesize", Laberinto.getLinesize());
				break;
			case R.id.ballRadiusSeekBar:
				// Progress 0..37 maps to radius 1.0..38.0. Only whole values are reachable.
				Laberinto.setBallRadius(progress + 1.0f);
				ballradiusValor.setText("" + Laberinto.getBallRadius().intValue());
				if (Laberinto.instancia!=null)
					Laberinto.instancia.guardarOpciones("ball_radius", Laberinto.getBallRadius());
				break;
			case R.id.coefLibSeekBar:
				// Progress 0..60 maps to 0.0..6.0 in steps of 0.1.
				Laberinto.setCoefLib(progress / 10f + 0.0f);
				coeflibValor.setText(String.format("%.1f", Laberinto
						.getCoefLib()));
				if (Laberinto.instancia!=null)
					Laberinto.instancia.guardarOpciones("coef_lib", Laberinto.getCoefLib());
				break;
			case R.id.fpsSeekBar:
				// Progress maps directly, 0..400. A value of 0 is reachable.
				Laberinto.setFps(progress + 0);
				fpsValor.setText(Laberinto.getFps().toString());
				if (Laberinto.instancia!=null)
					Laberinto.instancia.guardarOpciones("fps", Laberinto.getFps());
				break;
			}

			Laberinto.fasePantalla = 0;
		}
	}

	/**
	 * Recalcular las dimensiones maximas del laberinto y reajustar las barras
	 * de anchura y altura
	 */
	private void ajustarMazeScrollDims() {
		// Must run before setMax so the bars use the new limits.
		Laberinto.calcularMaxDims(Laberinto.instancia);
		mazewidthSeekBar.setMax(Laberinto.maxMazeWidth - 2);
		mazeheightSeekBar.setMax(Laberinto.maxMazeHeight - 2);

		int widthMem = mazewidthSeekBar.getProgress();
		int heightMem = mazeheightSeekBar.getProgress();
		// Going through 0 and back makes progress actually change, so onProgressChanged runs even
		// when the value stays the same. Width and height are then re-clamped and saved under the
		// new limits.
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
