/*
 * Shifts a Byte left as Java does, widening it to a sign-extended Int first.
 */
package club.obvotec.antelopesdk.bluetooth.util

infix fun Byte.shl(that: Int) = toInt() shl that
