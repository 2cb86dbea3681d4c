/*
 * Handles each location delivered through the o.a callback for the engine it was built with. While
 * the engine's f() returns true, it may clear floor and building fields, makes a copy that can
 * take satellite count, speed, altitude and direction from a GPS fix, hands the copy with value 29
 * to e.access$7400 and gives the original to ae. Whatever f() returns, d() is then called once two
 * timestamps on ad are both more than 30 seconds old.
 */
package com.baidu.location.indoor;

import com.baidu.location.BDLocation;

class f implements o.a
{
  final e a;

  f(e engine)
  {
    this.a = engine;
  }

  @Override
  public void a(BDLocation location)
  {
    if (this.a.f())
    {
      // Clears when ad's c time is over 20 seconds old but its e_3 time is under 10 seconds old;
      // e.g. c 25 s ago and e_3 5 s ago clears, e_3 12 s ago does not.
      if ((this.a.ad != null) && (System.currentTimeMillis() - this.a.ad.c > 20000L) && (System.currentTimeMillis() - this.a.ad.e_3 < 10000L))
      {
        location.setLocType(61);
        location.setFloor(null);
        location.setBuildingID(null);
        location.setBuildingName(null);
      }
      // The copy is taken after the clearing, so it inherits cleared fields, while the GPS
      // overrides below change only the copy; ae never receives them.
      BDLocation locationCopy = new BDLocation(location);
      if (com.baidu.location.f.f.a().k())
      {
        String gpsInfo = com.baidu.location.f.f.a().g();
        if (gpsInfo != null)
        {
          BDLocation gpsLocation = new BDLocation(gpsInfo);
          // Needs at least one satellite and a positive speed; a stationary fix with speed 0
          // leaves the copy unchanged.
          if ((gpsLocation.getSatelliteNumber() > 0) && (gpsLocation.getSpeed() > 0.0F))
          {
            locationCopy.setLocType(61);
            locationCopy.setSatelliteNumber(gpsLocation.getSatelliteNumber());
            locationCopy.setSpeed(gpsLocation.getSpeed());
            locationCopy.setAltitude(gpsLocation.getAltitude());
            locationCopy.setDirection(gpsLocation.getDirection());
          }
        }
      }
      e.access$7400(this.a, locationCopy, 29);
      this.a.ae.a(location);
    }
    long now = System.currentTimeMillis();
    // Both timestamps must exceed 30 seconds, so a recent update to either one skips the d() call.
    if ((this.a.ad != null) && (now - this.a.ad.c > 30000L) && (now - this.a.ad.e_3 > 30000L))
      this.a.d();
  }
}
