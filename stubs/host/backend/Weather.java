// Stand-in for part of the app's backend API, which cannot be had here: the weather data (a
// day-of-year climate file), the daily water balance that yields a field's irrigation schedules,
// and the forecast. Nothing is canned: every number is read from data/weather.csv or computed.
package backend;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class Weather {
    /** One day of the climate file: °F, °F, inches, inches/day, fraction, mph. */
    record Day(double tmax, double tmin, double rain, double eto, double humidity, double wind) {}

    /**
     * What the water balance needs of a field. Depths in inches, threshold and per in %,
     * inchesPerHour is the system's application rate over the field, pressMin in minutes.
     */
    record Plan(LocalDate planting, double swhc, double rootDepth, double threshold, String events,
                int irrigationPer, double inchesPerHour, double efficiency, double pressMin,
                double cover, double area, int idBase) {}

    static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
    static final double GALLONS_PER_ACRE_INCH = 27154;
    /** Blueberry crop coefficient in the middle of each month, January first. */
    private static final double[] KC = {0.35, 0.40, 0.55, 0.75, 0.90, 1.00, 1.00, 0.95, 0.85, 0.70, 0.50, 0.40};
    private static final double LATITUDE = 31.3; // where the climate file belongs

    private final Day[] days = new Day[366];

    Weather(List<String> lines) {
        for (String line : lines) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            String[] c = line.split(",");
            days[Integer.parseInt(c[0])] = new Day(Double.parseDouble(c[1]), Double.parseDouble(c[2]),
                    Double.parseDouble(c[3]), Double.parseDouble(c[4]), Double.parseDouble(c[5]), Double.parseDouble(c[6]));
        }
        for (int i = 1; i <= 365; i++) if (days[i] == null) throw new IllegalStateException("weather.csv lacks day " + i);
    }

    /** The climate of a date, by day of year (in leap years 31 Dec reuses day 365). */
    Day day(LocalDate d) {
        return days[Math.min(d.getDayOfYear(), 365)];
    }

    static String iso(LocalDateTime t) {
        return ISO.format(t);
    }

    static double round(double v, int places) {
        double f = Math.pow(10, places);
        return Math.round(v * f) / f;
    }

    /** Seasonal crop coefficient (linear between mid-months), lower for plantings under two years old. */
    static double kc(LocalDate d, LocalDate planting) {
        double m = d.getMonthValue() - 1 + (d.getDayOfMonth() - 15.0) / d.lengthOfMonth();
        int i = (int) Math.floor(m);
        double f = m - i;
        double k = KC[Math.floorMod(i, 12)] * (1 - f) + KC[Math.floorMod(i + 1, 12)] * f;
        long age = planting == null ? 1000 : ChronoUnit.DAYS.between(planting, d);
        return k * (age < 365 ? 0.6 : age < 730 ? 0.8 : 1.0);
    }

    /** True if the weekday is in the app's digit string, 0 = Sunday … 6 = Saturday. */
    static boolean isEvent(String events, LocalDate d) {
        return events != null && events.indexOf((char) ('0' + d.getDayOfWeek().getValue() % 7)) >= 0;
    }

    static int eventsPerWeek(String events) {
        int n = 0;
        for (DayOfWeek w : DayOfWeek.values()) if (events != null && events.indexOf((char) ('0' + w.getValue() % 7)) >= 0) n++;
        return n;
    }

    private double etc(Plan p, LocalDate d) {
        return day(d).eto() * kc(d, p.planting()) * p.cover();
    }

    /**
     * Daily water balance from max(planting, today − 29 days) to today. Each day: depletion grows by
     * ETc = ETo × kc × cover and shrinks by effective rain (rain ≥ 0.05 in, 90 %, no more than the
     * soil can take) and by the irrigation recommended on that day when it was an event day. The
     * recommendation for the coming week refills the depletion and covers next week's ETc, scaled
     * by the conservation mode's %, split over the week's events; when one event would exceed the
     * allowed depletion (threshold % of swhc × root depth), more events are asked for. Returns one
     * schedule per day, newest first; empty before planting. Degree days (base 45 °F) count from
     * the later of planting and 1 January.
     */
    List<JSONObject> schedules(Plan p, LocalDate today) {
        List<JSONObject> out = new ArrayList<>();
        if (p.planting() != null && p.planting().isAfter(today)) return out;
        LocalDate start = today.minusDays(29);
        if (p.planting() != null && p.planting().isAfter(start)) start = p.planting();
        double taw = p.swhc() * p.rootDepth(), allowed = taw * p.threshold() / 100, dr = 0, gdd = 0;
        LocalDate g = start.withDayOfYear(1);
        if (p.planting() != null && p.planting().isAfter(g)) g = p.planting();
        for (; g.isBefore(start); g = g.plusDays(1)) gdd += degreeDays(g);
        int n = Math.max(1, eventsPerWeek(p.events()));
        try {
            for (LocalDate d = start; !d.isAfter(today); d = d.plusDays(1)) {
                Day w = day(d);
                double etc = etc(p, d);
                double eff = w.rain() < 0.05 ? 0 : Math.min(w.rain() * 0.9, dr + etc);
                dr = Math.min(taw, Math.max(0, dr + etc - eff));
                gdd = (d.getDayOfYear() == 1 ? 0 : gdd) + degreeDays(d);
                double etcNext = 0, rainPast = 0;
                for (int i = 1; i <= 7; i++) etcNext += etc(p, d.plusDays(i));
                for (int i = 0; i < 7; i++) rainPast += day(d.minusDays(i)).rain();
                double need = (dr + etcNext) * p.irrigationPer() / 100.0;
                double perEvent = need / n, gross = perEvent / (p.efficiency() / 100);
                int more = allowed > 0 && perEvent > allowed ? (int) Math.ceil(need / allowed) - n : 0;
                double minutes = gross > 0 ? gross / p.inchesPerHour() * 60 + p.pressMin() : 0;
                LocalDate next = d;
                for (int i = 0; i < 7 && !isEvent(p.events(), next); i++) next = next.plusDays(1);
                double applied = d.isBefore(today) && isEvent(p.events(), d) ? perEvent : 0;
                JSONObject s = new JSONObject()
                        .put("id", p.idBase() + (int) (d.toEpochDay() % 100000))
                        .put("startDate", iso(d.atStartOfDay()))
                        .put("endDate", iso(d.atTime(23, 59, 59)))
                        .put("gdd", (int) Math.round(gdd))
                        .put("eto", round(w.eto(), 3)).put("kc", round(kc(d, p.planting()), 2)).put("etc", round(etc, 3))
                        .put("rootingDepth", p.rootDepth()).put("swhc", round(p.swhc(), 3))
                        .put("availableWaterCapacity", round(taw, 3))
                        .put("awc", round(taw > 0 ? 1 - dr / taw : 0, 2))
                        .put("waterDeficit", round(dr, 3)).put("deficitThreshold", p.threshold())
                        .put("rainObserved", w.rain()).put("effectiveRain", round(eff, 3))
                        .put("rainObservedYesterday", day(d.minusDays(1)).rain())
                        .put("rainPastSevenDays", round(rainPast, 2)).put("etcNextSevenDays", round(etcNext, 3))
                        .put("irrigationApplied", round(applied, 3))
                        .put("wcmApplied", p.irrigationPer() < 100).put("irrigationPer", p.irrigationPer())
                        .put("eventsPerWeek", eventsPerWeek(p.events())).put("netIrrigation", round(perEvent, 3))
                        .put("grossIrrigation", round(gross, 3))
                        .put("duration", (double) Math.round(minutes))
                        .put("amount", (int) Math.round(gross * p.area() * GALLONS_PER_ACRE_INCH))
                        .put("addEventsNeeded", Math.max(0, more))
                        .put("nextEvent", iso(next.atStartOfDay()));
                out.add(0, s);
                dr = Math.max(0, dr - applied);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return out;
    }

    private double degreeDays(LocalDate d) {
        Day w = day(d);
        return Math.max(0, (w.tmax() + w.tmin()) / 2 - 45);
    }

    // ---------------------------------------------------------------- forecast

    /** Temperatures move about 1.6 °F per degree of latitude away from the file's climate. */
    private static double shift(double lat) {
        return -1.6 * Math.max(-15, Math.min(15, lat - LATITUDE));
    }

    /** Diurnal curve: minimum at 06:00, maximum at 15:00, cosine-shaped in between. */
    private double temperature(LocalDateTime t, double shift) {
        LocalDate d = t.toLocalDate();
        double h = t.getHour() + t.getMinute() / 60.0;
        if (h >= 6 && h <= 15) return shift + between(day(d).tmin(), day(d).tmax(), (h - 6) / 9);
        if (h > 15) return shift + between(day(d).tmax(), day(d.plusDays(1)).tmin(), (h - 15) / 15);
        return shift + between(day(d.minusDays(1)).tmax(), day(d).tmin(), (h + 9) / 15);
    }

    private static double between(double from, double to, double x) {
        return from + (to - from) * (1 - Math.cos(Math.PI * x)) / 2;
    }

    /** Chance of rain for a day, from its amount (and its neighbours' for dry days). */
    private double rainChance(LocalDate d) {
        double r = day(d).rain();
        if (r >= 0.01) return round(Math.min(0.95, 0.35 + 0.6 * Math.min(1, r / 0.5)), 2);
        return day(d.minusDays(1)).rain() > 0 || day(d.plusDays(1)).rain() > 0 ? 0.15 : 0.05;
    }

    private static final double[] SHOWER = {0.1, 0.2, 0.3, 0.2, 0.1, 0.1}; // 13:00 … 18:00

    private String summary(Day w) {
        return w.rain() >= 0.25 ? "Rain" : w.rain() >= 0.01 ? "Light rain" : w.humidity() > 0.8 ? "Mostly cloudy"
                : w.humidity() > 0.7 ? "Partly cloudy" : "Clear";
    }

    /** A forecast in US units from the climate file, starting at the current hour of now. */
    JSONObject forecast(double lat, ZonedDateTime now) throws JSONException {
        double shift = shift(lat);
        ZoneId zone = now.getZone();
        ZonedDateTime hour0 = now.truncatedTo(ChronoUnit.HOURS);
        JSONArray hourly = new JSONArray();
        for (int i = 0; i < 48; i++) {
            LocalDateTime t = hour0.plusHours(i).toLocalDateTime();
            LocalDate d = t.toLocalDate();
            Day w = day(d);
            double temp = temperature(t, shift);
            double frac = Math.max(0, Math.min(1, (temp - shift - w.tmin()) / Math.max(1, w.tmax() - w.tmin())));
            int k = t.getHour() - 13;
            boolean shower = k >= 0 && k < SHOWER.length && w.rain() > 0;
            double bearing = 200 + 90 * Math.cos(2 * Math.PI * (d.getDayOfYear() - 20) / 365) + 20 * Math.sin(Math.PI * t.getHour() / 12);
            hourly.put(new JSONObject()
                    .put("time", t.atZone(zone).toEpochSecond())
                    .put("summary", shower ? "Rain" : summary(w))
                    .put("temperature", round(temp, 1))
                    .put("precipProbability", shower ? rainChance(d) : round(rainChance(d) * 0.2, 2))
                    .put("precipIntensity", shower ? round(w.rain() * SHOWER[k], 3) : 0.0)
                    .put("humidity", round(Math.max(0.2, Math.min(1, w.humidity() + 0.13 - 0.25 * frac)), 2))
                    .put("windSpeed", round(w.wind() * (0.7 + 0.6 * frac), 1))
                    .put("windBearing", Math.round(bearing) % 360));
        }
        JSONArray daily = new JSONArray();
        for (int i = 0; i < 8; i++) {
            LocalDate d = now.toLocalDate().plusDays(i);
            Day w = day(d);
            daily.put(new JSONObject()
                    .put("time", d.atStartOfDay(zone).toEpochSecond())
                    .put("summary", summary(w))
                    .put("temperatureMax", round(w.tmax() + shift, 1)).put("temperatureMin", round(w.tmin() + shift, 1))
                    .put("windSpeed", w.wind()).put("humidity", w.humidity())
                    .put("precipProbability", rainChance(d)).put("precipIntensity", w.rain())
                    .put("evapotranspiration", w.eto()));
        }
        JSONObject first = hourly.getJSONObject(0);
        JSONObject currently = new JSONObject()
                .put("time", now.toEpochSecond())
                .put("summary", first.getString("summary"))
                .put("temperature", round(temperature(now.toLocalDateTime(), shift), 1))
                .put("humidity", first.getDouble("humidity")).put("windSpeed", first.getDouble("windSpeed"))
                .put("precipProbability", first.getDouble("precipProbability"));
        return new JSONObject().put("currently", currently)
                .put("hourly", new JSONObject().put("data", hourly))
                .put("daily", new JSONObject().put("data", daily));
    }
}
