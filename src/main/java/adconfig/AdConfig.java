package adconfig;

/** The remote ad policy's JSON form (AdConfigTypeToken); it carries no field the app reads. */
public class AdConfig {
}
