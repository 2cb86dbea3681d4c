/*
 * Step callback that, while the engine's n_2 flag is set, passes step length, frequency and
 * heading to ad and to a function in the mapversion package. When that returns an array whose
 * first element is 0, it stores position and a step record, builds an indoor location from the
 * array, sends a copy marked dr2 either to U or to e.access$7400 with value 21, and checks the
 * original through ad, calling d() if the check returns false.
 */
package com.baidu.location.indoor;

import com.baidu.location.BDLocation;

import java.util.Date;

class g
  implements l.a
{
  final e a_4;

  g(e engine)
  {
    this.a_4 = engine;
  }

  @Override
  public synchronized void a(double stepLength, double stepFrequency, double heading, long timestamp)
  {
    if (!this.a_4.n_2)
      return;
    this.a_4.J = 0.4D;
    this.a_4.ad.a(stepLength, stepFrequency, heading, timestamp);
    double[] result = com.baidu.location.indoor.mapversion.a.a.a(this.a_4.w, stepLength, stepFrequency, heading);
    // Only a non-null array whose first element is exactly 0 is used; index 2 is taken as latitude
    // and index 1 as longitude.
    if ((result != null) && (result[0] != -1.0D) && (result[0] == 0.0D))
    {
      this.a_4.I = result[2];
      this.a_4.H = result[1];
      // M is capped by clearing it entirely once it holds more than 50 entries, so it reaches at
      // most 51 before the next add leaves a list of one.
      if (this.a_4.M.size() > 50)
        this.a_4.M.clear();
      e engine = this.a_4;
      this.a_4.M.add(engine.new h(engine.j.d(), stepLength, heading, stepFrequency));
      this.a_4.u_2 += 1;
      try
      {
        BDLocation location = new BDLocation();
        location.setLocType(161);
        location.setLatitude(result[2]);
        location.setLongitude(result[1]);
        location.setDirection((float)heading);
        Date date = new Date();
        location.setTime(this.a_4.b_3.format(date));
        location.setFloor(this.a_4.w);
        location.setBuildingID(this.a_4.x);
        location.setBuildingName(this.a_4.z);
        location.setParkAvailable(this.a_4.C);
        location.setIndoorLocMode(true);
        // This radius is overwritten by result[5] a few lines below, so only that later value
        // reaches receivers.
        if (this.a_4.T)
          location.setRadius(8.0F);
        else
          location.setRadius(15.0F);
        // The whole array is attached under the key res, and indices 5, 6 and 8 supply radius,
        // direction and speed, replacing the heading set earlier.
        location.setFusionLocInfo("res", result);
        location.setRadius((float)result[5]);
        location.setDirection((float)result[6]);
        location.setSpeed((float)result[8]);
        location.setNetworkLocationType("dr");
        BDLocation locationCopy = new BDLocation(location);
        locationCopy.setNetworkLocationType("dr2");
        if ((this.a_4.U != null) && 
          (this.a_4.U.c()))
          this.a_4.U.a(locationCopy);
        else
          e.access$7400(this.a_4, locationCopy, 21);
        // The original location, marked dr rather than dr2, is what ad checks, with result[5] as
        // the radius argument.
        if (!e.e_2.access$6300(this.a_4.ad, location, result[5], "dr"))
          this.a_4.d();
      }
      catch (Exception ignored)
      {
      }
    }
  }
}
