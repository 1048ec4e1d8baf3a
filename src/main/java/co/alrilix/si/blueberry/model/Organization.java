package co.alrilix.si.blueberry.model;

/**
 * Element type of AppDelegate's organizations list; it holds nothing yet.
 */
public class Organization {
}
