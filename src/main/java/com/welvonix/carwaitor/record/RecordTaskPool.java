/*
 * Keeps one shared pool of RecordTasks that a single background loop retries. getInstance creates
 * it and starts the loop on first use. The loop waits on taskList while the list is empty. It then
 * calls upload on each task with the cached account, and waits up to a minute, or until notified,
 * before the next pass. put, putAll and removeTaskFromPool each change the list on a short-lived
 * thread under the same lock, and put and putAll wake the loop.
 */
package com.welvonix.carwaitor.record;

import android.util.Log;

import com.welvonix.carwaitor.cache.CarWaitorCache;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 抄录任务池，该类通过一个无限循环的线程，从存储RecordTask的列表中不断取出任务， 执行上传图片的操作
 * 
 */
public class RecordTaskPool {

	private static RecordTaskPool instance;

	private volatile boolean running; // running表示程序的运行状态

	private List<RecordTask> taskList = new ArrayList<RecordTask>();// 任务池

	/**
	 * In seconds; multiplied by 1000 for wait.
	 */
	private static final int LOOP_TIME_INTERVAL_SECOND = 1 * 60; // 循环时间

	public static RecordTaskPool getInstance() {
		if (instance == null) {
			instance = new RecordTaskPool();
			instance.start();
		}
		return instance;
	}

	/**
	 * 将任务从池中移除
	 * @param task
	 */
	public void removeTaskFromPool(final RecordTask task) {
		new Thread() {
			@Override
			public void run() {// 独立线程操作
				synchronized (taskList) {
					taskList.remove(task);
				}
			}
		}.start();
	}

	/**
	 * 将任务放入任务池中
	 * @param task
	 */
	public void put(final RecordTask task) {
		Log.i("RecordTaskPool", "putTask:" + task);
		new Thread() {
			@Override
			public void run() {// 独立线程操作
				synchronized (taskList) {
					// Duplicates are found by task id (see contains), so adding the same task
					// again does nothing.
					if (!contains(task)) {
						taskList.add(task);
						taskList.notify(); // 入池后，筹备唤醒
						Log.i("RecordTaskPool", "notify:" + task);
					}
				}
			}
		}.start();
	}

	/**
	 * 将任务列表放入池中
	 * @param list
	 */
	public void putAll(final List<RecordTask> list) {
		new Thread() {
			@Override
			public void run() {// 独立线程操作
				synchronized (taskList) {
					for (RecordTask task : list) {
						if (!contains(task)) {
							taskList.add(task);
						}
					}
					taskList.notify(); // 入池后，筹备唤醒
				}
			}
		}.start();
	}

	private boolean contains(RecordTask task) {
		for (RecordTask t : taskList) {
			// Compares getId values, so two tasks not yet saved (both id 0) count as the same
			// task.
			if (task.getId() == t.getId()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 关闭轮询定时消息
	 */
	public void stop() {
		// Only clears the flag; the loop checks it at the start of each pass, after its current
		// wait ends.
		running = false;
	}

	/**
	 * 开启定时轮询
	 */
	private void start() {
		running = true;
		new Thread(new Runnable() {
			@Override
			public void run() {
				while (running) {
					synchronized (taskList) {
						// Emptiness is checked again after each wake-up, so the loop never runs a
						// pass on an empty list.
						while (taskList.isEmpty()) {// 空则wait,不是空不wait
							try {
								Log.i("RecordTaskPool", "pool wait...:");
								taskList.wait();
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}

						// Uploads run synchronously while the lock is held, so removals queued
						// from their callbacks wait on their own threads and apply during the wait
						// below.
						for (int i = 0; i < taskList.size(); i++) {
							taskList.get(i).upload(CarWaitorCache.getInstance().getAccount());
						}

						try {
							// wait releases the lock so pending put and remove threads can run; a
							// notify from put or putAll ends it early.
							taskList.wait(LOOP_TIME_INTERVAL_SECOND * 1000); // 需要再一次循环
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}).start();
	}
}
