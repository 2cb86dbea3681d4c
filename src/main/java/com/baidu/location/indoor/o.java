/*
 * Keeps the latest fix and a two-coordinate correction built from the offset between that fix and
 * a given point. a(BDLocation) records each fix, sets the target d, seeds e once and keeps j as a
 * smoothed position; the private a(b) weights the current, summed and changing offset by 0.2, 0.01
 * and -0.02. a() stops a running cycle by removing o from the handler and then calls b(), which
 * clears the target and all correction history.
 */
package com.baidu.location.indoor;

import android.location.Location;
import android.os.Handler;

import com.baidu.location.BDLocation;

public class o
{
  /**
   * Interval value replaced by a(long); 450 by default.
   */
  long b = 450L;
  /**
   * Target from the latest fix; null until a(BDLocation) runs and again after b(), and while null
   * a(b) returns null.
   */
  private b d = null;
  b e = null;
  private b f = new b();
  private b g = new b();
  /**
   * h holds the previous offset and f the one before it, while i sums every offset since the last
   * reset.
   */
  private b h = new b();
  private b i = new b();
  BDLocation c;
  /**
   * Smoothed copy of the fix stream, created from the first fix and not cleared by b().
   */
  BDLocation j = null;
  long k = -1L;
  a a;
  /**
   * Running flag returned by c(); a() does nothing unless it is true.
   */
  private boolean l = false;
  /**
   * The no-argument Handler binds to the Looper of the constructing thread, so o must be created
   * on a thread that has one.
   */
  Handler m = new Handler();

  private Runnable n = new p(this);
  Runnable o = new q_2(this);

  // PID-style correction: proportional, integral and derivative terms of the offset
  private b a(b point)
  {
    if ((this.d == null) || (point == null))
      return null;
    // Offset is target minus point; e.g. target (10, 20) and point (9, 18) give (1, 2).
    b offset = this.d.a(point);
    this.i = this.i.b(offset);
    // Taken before f and h shift, so the change term uses the two previous offsets and lags the
    // current one by a step.
    b change = this.h.a(this.f);
    this.f = new b(this.h);
    this.h = new b(offset);
    // With fresh history, offset (1, 2) makes i (1, 2) and change (0, 0), so the result is (0.2,
    // 0.4) plus (0.01, 0.02), giving (0.21, 0.42).
    return offset.a(0.2D).b(this.i.a(0.01D)).b(change.a(-0.02D));
  }

  /**
   * Static, package-visible route by which other classes reach the private correction.
   */
  static b access$5800(o owner, b point)
  {
    return owner.a(point);
  }

  public void a()
  {
    if (!this.l)
      return;
    this.l = false;
    // The pending o runnable is dropped before b() clears the correction state.
    this.m.removeCallbacks(this.o);
    b();
  }

  public void a(long interval)
  {
    this.b = interval;
  }

  public synchronized void a(BDLocation location)
  {
    double latitude = location.getLatitude();
    double longitude = location.getLongitude();
    this.c = location;
    this.d = new b(latitude, longitude);
    // Set from the first fix only and kept until b() clears it.
    if (this.e == null)
      this.e = new b(latitude, longitude);
    if (this.j == null)
      this.j = new BDLocation(location);
    else
    {
      // distanceBetween writes the distance in metres into results[0]; the array also has room for
      // the bearing.
      float[] results = new float[2];
      double oldLatitude = this.j.getLatitude();
      double oldLongitude = this.j.getLongitude();
      double newLatitude = location.getLatitude();
      double newLongitude = location.getLongitude();
      Location.distanceBetween(oldLatitude, oldLongitude, newLatitude, newLongitude, results);
      // Moves over 10 metres replace j outright; smaller ones average old and new, e.g. latitudes
      // 30.0000 and 30.0002 give 30.0001.
      if (results[0] > 10.0F)
      {
        this.j.setLatitude(newLatitude);
        this.j.setLongitude(newLongitude);
      }
      else
      {
        this.j.setLatitude((oldLatitude + newLatitude) / 2.0D);
        this.j.setLongitude((oldLongitude + newLongitude) / 2.0D);
      }
    }
  }

  public void b()
  {
    // Resets k, the target, the first point and the correction history, but c and j keep their
    // last values.
    this.k = -1L;
    this.e = null;
    this.d = null;
    this.f = new b();
    this.g = new b();
    this.h = new b();
    this.i = new b();
  }

  public boolean c()
  {
    return this.l;
  }

  /**
   * Mutable pair of doubles; a(BDLocation) fills a with latitude and b with longitude.
   */
  class b
  {
    public double a = 0.0D;
    public double b = 0.0D;

    public b()
    {
    }

    public b(double x, double y)
    {
      this.a = x;
      this.b = y;
    }

    public b(b other)
    {
      this.a = other.a;
      this.b = other.b;
    }

    /**
     * Scales both coordinates; e.g. (1, 2) times 0.2 gives (0.2, 0.4).
     */
    public b a(double factor)
    {
      return new b(this.a * factor, this.b * factor);
    }

    /**
     * this minus other; like the other arithmetic here it returns a new pair and leaves both
     * operands unchanged.
     */
    public b a(b other)
    {
      return new b(this.a - other.a, this.b - other.b);
    }

    public b b(b other)
    {
      return new b(this.a + other.a, this.b + other.b);
    }

    /**
     * True only when both coordinates are nonzero with absolute values below limit; e.g. limit 1
     * accepts (0.5, -0.3) but rejects (0, 0.5) and (1, 0.2).
     */
    public boolean b(double limit)
    {
      return (Math.abs(this.a) > 0.0D) && (Math.abs(this.a) < limit) && (Math.abs(this.b) > 0.0D) && (Math.abs(this.b) < limit);
    }
  }

  /**
   * Receiver of a location, implemented by f.
   */
  public static abstract interface a
  {
    public abstract void a(BDLocation location);
  }
}
