package com.lanvarel;

import android.graphics.Canvas;
import android.util.Log;
import android.view.SurfaceHolder;

/**
 * Loop principal para el juego. El cual consta en que la clase realice la
 * actualizacion del juego y la clase de Vista GameView dibuje los elementos en
 * la pantalla
 * 
 */
public class GameLoop extends Thread {

	private static final int MAXIMO_FRAMES_SALTARSE = 5;

	private static final int FPS = 30;

	/**
	 * Integer division: 1000 / 30 = 33 ms per frame.
	 */
	private static final long FRAME_TIEMPO = 1000/FPS;

	private GameView gameView;

	private volatile boolean corriendo;

	private SurfaceHolder superficie;

	/**
	 * Asigna si la funcion principal esta corriendo o no
	 * 
	 * @param b
	 */
	public void setRunning(boolean b) {
		this.corriendo = b;
	}

	/**
	 * Constructor de la clase
	 * 
	 * @param holder
	 * @param gamepanel
	 */
	public GameLoop(SurfaceHolder holder, GameView gamepanel) {
		this.superficie = holder;

		this.gameView = gamepanel;
	}

	/**
	 * Inicia el ciclo de vida del juego encargandose de actualizar y dibujar el
	 * juego cada tiempo e intervalo de tiempo. Ademas de controlar el numero de
	 * frames por segundo (fps) en el juego.
	 */
	@Override
	public void run() {
		try {
			gameView.Inicializar();

			Canvas canvas;
			long beginTime; // Contiene el tiempo actual, comenzado
							// desde el tiempo indicado
			long timeDiff;// Diferencia de tiempo
			int sleepTime;// El tiempo de espera debe ser 33
			int framesSkipped;// Numero de frames saltados en esta vuelta
			while (corriendo) {
				canvas = null;
				try {
					// lockCanvas can return null, so the finally block posts only a non-null
					// canvas.
					canvas = superficie.lockCanvas(); // Obtiene los limites de
														// la vista
					synchronized (superficie) {
						beginTime = System.currentTimeMillis();// Obtiene
																// el
																// tiempo
																// actual
						framesSkipped = 0;
						// Updates receive a fixed 33 ms step, not the measured time.
						gameView.Update(FRAME_TIEMPO);
						gameView.Draw(FRAME_TIEMPO, canvas);
						timeDiff = System.currentTimeMillis() - beginTime;// Calcula
																						// la
																						// diferencia
																						// de
																						// tiempo
						sleepTime = (int) (FRAME_TIEMPO - timeDiff);// Establece
																				// el
																				// tiempo
																				// de
																				// espera
						if (sleepTime > 0) {
							try {
								Thread.sleep(sleepTime);
							} catch (InterruptedException e) {
							}

						}

						// Catches up without drawing, at most 5 extra updates. A 100 ms frame
						// gives sleepTime -67, then -34, -1, 32, which is 3 extra updates.
						while (sleepTime < 0
								&& framesSkipped < MAXIMO_FRAMES_SALTARSE) {
							gameView.Update(FRAME_TIEMPO);
							sleepTime += FRAME_TIEMPO;
							framesSkipped++;
						}
					}
				} finally {
					if (canvas != null) {
						// Posting sits in finally so the surface is released even if Update or
						// Draw throws.
						superficie.unlockCanvasAndPost(canvas);
					}
				}
			}
		} catch (Exception e) {
			// Any exception escaping the loop ends this thread.
			e.printStackTrace();
			Log.v("ERROR: ", String.valueOf(e.getMessage()));
		}
	}
}
