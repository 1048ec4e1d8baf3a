/*
 * Names the two server choices that URLMethods picks between.
 */
package co.alrilix.si.blueberry.util;

enum URLTag{
    _production,
    _local
}
