package unnamed;

import android.widget.Button;

import lv.brivirio.mcpro24fps.CameraActivity;

public final class AddButtonTask implements Runnable {
	// Задача
	// Добавляет кнопку в buttonRow
	
	public final CameraActivity activity;     // переменная активити камеры для доступа
	public final Button button; // кнопка которую добавляем в buttonRow
	public final byte mode;
	
	public AddButtonTask(CameraActivity Activity, Button Button, byte Mode) {
		mode = Mode;
		
		activity = Activity;
		button = Button;
	}
	
	/**
	 * Both branches insert at index 0, so mode has no effect and each run places its button before
	 * earlier ones. A button that already has a parent makes addView throw.
	 */
	@Override public final void run() {
		switch (mode) {
			case 0:
				// Добавляем кнопку в начало контейнера
				activity.buttonRow.addView(button, 0);
				break;
			default:
				// Добавляем кнопку в начало контейнера
				activity.buttonRow.addView(button, 0);
				break;
		}
	}
}
