/*
 * Detects shakes from the accelerometer. Each sensor event is classed as accelerating when its
 * magnitude exceeds the threshold and is added to a window of recent samples. The listener fires
 * once the window spans at least 250 ms and about three quarters of its samples are accelerating,
 * after which the window is cleared. start() and stop() register and unregister with the
 * SensorManager, and a node pool reuses sample objects between events.
 */
package com.valneria.igo.util;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class ShakeDetector implements SensorEventListener {

  /**
   * The listener that receive notifications when the device is shaken.
   */
  public interface OnShakeListener {
    void onShake();
  }

  private int shakeThreshold = 20;
  private final SampleWindow window = new SampleWindow();
  private final OnShakeListener listener;
  private SensorManager sensorManager;
  private Sensor sensor;

  public ShakeDetector(OnShakeListener listener) {
    this.listener = listener;
  }

  /**
   * Starts listening for shake gestures.
   *
   * @return 是否有加速度传感器
   */
  public boolean start(SensorManager sensorManager) {
    // A second start() returns true without registering the listener again.
    if (sensor != null) {
      // 已经start
      return true;
    }
    sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    if (sensor != null) {
      this.sensorManager = sensorManager;
      sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
    }
    return sensor != null;
  }

  /**
   * Stops listening. Has no effect if sensor is not running.
   */
  public void stop() {
    // Clearing the window means samples from before stop() cannot combine with samples after a
    // later start().
    if (sensor != null) {
      window.clear();
      sensorManager.unregisterListener(this, sensor);
      sensorManager = null;
      sensor = null;
    }
  }

  @Override
  public void onSensorChanged(SensorEvent event) {
    boolean accelerating = exceedsThreshold(event);
    // event.timestamp is in nanoseconds, so the window uses 500000000 for 500 ms and 250000000 for
    // 250 ms.
    long timestamp = event.timestamp;

    window.add(timestamp, accelerating);
    if (window.isShaking()) {
      window.clear();
      listener.onShake();
    }
  }

  @Override
  public void onAccuracyChanged(Sensor sensor, int i) {
    // Do nothing.
  }

  private boolean exceedsThreshold(SensorEvent event) {
    float[] values = event.values;
    float x = values[0];
    float y = values[1];
    float z = values[2];

    // Squared magnitude is compared with the squared threshold, which avoids a square root; x = y
    // = z = 12 gives 432, above the threshold of 400.
    double force = x * x + y * y + z * z;

    return force > shakeThreshold * shakeThreshold;
  }


  /**
   * Queue of samples.
   */
  static class SampleWindow {

    SampleWindow() {
    }

    private final NodePool pool = new NodePool();

    private Sample head;
    private Sample tail;

    private int size;
    private int shakeCount;


    /**
     * Old samples are evicted before the new one is added, using a horizon 500 ms before the new
     * sample.
     */
    void add(long timestamp, boolean accelerating) {
      // 往前500ms，不需要存储更多数据
      long horizon = timestamp - 500000000;
      evictOldSamples(horizon);

      Sample sample = pool.obtain();
      sample.timestamp = timestamp;
      sample.accelerated = accelerating;
      sample.next = null;

      if (tail != null) {
        tail.next = sample;
      }
      tail = sample;
      if (head == null) {
        head = tail;
      }

      size++;
      if (accelerating) {
        shakeCount++;
      }
    }

    void clear() {
      while (head != null) {
        Sample oldHead = head;
        head = oldHead.next;
        pool.recycle(oldHead);
      }
      tail = null;
      size = 0;
      shakeCount = 0;
    }

    /**
     * (size >> 1) + (size >> 2) equals floor(size/2) + floor(size/4): 8 samples need 6, but 5
     * samples need only 3.
     */
    boolean isShaking() {
      return tail != null
          && head != null
          // 晃动时长250ms
          && tail.timestamp - head.timestamp >= 250000000
          && shakeCount >= (size >> 1) + (size >> 2); // 至少有75%晃动
    }

    void evictOldSamples(long horizon) {
      // 至少保留4个样本
      while (size >= 4 && head != null && horizon - head.timestamp > 0) {
        Sample oldHead = head;
        if (oldHead.accelerated) {
          --shakeCount;
        }
        --size;

        head = oldHead.next;
        if (head == null) {
          tail = null;
        }

        pool.recycle(oldHead);
      }
    }
  }

  /**
   * A stack linked through Sample.next: obtain pops a node or allocates one, and recycle pushes a
   * node back. Reused nodes keep their old fields, so add resets all three.
   */
  static class NodePool {
    private Sample head;

    NodePool() {
    }

    Sample obtain() {
      Sample sample = head;
      if (sample == null) {
        sample = new Sample();
      } else {
        head = sample.next;
      }
      return sample;
    }

    void recycle(Sample sample) {
      sample.next = head;
      head = sample;
    }
  }

  static class Sample {
    boolean accelerated;
    long timestamp;
    Sample next;
  }
}
