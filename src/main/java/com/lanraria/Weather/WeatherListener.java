/*
 * Callback that receives a finished WeatherInfo through onPostExecute.
 */
package com.lanraria.Weather;

public interface WeatherListener {
    public void onPostExecute(WeatherInfo info);
}
