package comm.wonhx.doctor.utils.web;

import java.util.LinkedList;

/**
 * Runs AsyncImageLoader's load threads a few at a time: push queues a thread and starts it when a
 * slot is free; didComplete frees the slot and starts the next one in the queue.
 */
public class ImageTaskManager {

	private static final int MAX_RUNNING = 3;

	private static ImageTaskManager instance;

	private final LinkedList<Thread> waiting = new LinkedList<Thread>();
	private int running = 0;

	public static synchronized ImageTaskManager getInstance() {
		if (instance == null) {
			instance = new ImageTaskManager();
		}
		return instance;
	}

	public synchronized void push(Thread thread) {
		waiting.add(thread);
		startNext();
	}

	public synchronized void didComplete(Thread thread) {
		running--;
		startNext();
	}

	private void startNext() {
		while (running < MAX_RUNNING && !waiting.isEmpty()) {
			running++;
			waiting.removeFirst().start();
		}
	}
}
