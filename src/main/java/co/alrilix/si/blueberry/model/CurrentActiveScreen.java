/*
 * Five constants, _main through _other, whose ordinals 0 to 4 follow declaration order.
 */
package co.alrilix.si.blueberry.model;

public enum CurrentActiveScreen {
    _main,
    _detail,
    _seasons,
    _forecast,
    _other
}
