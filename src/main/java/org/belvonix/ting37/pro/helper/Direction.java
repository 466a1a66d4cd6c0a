/*
 * Package-private enum of four directions: up, down, left and right.
 */
package org.belvonix.ting37.pro.helper;

/**
 * @Description 方向
 */
 enum Direction {
    UP, DOWN, LEFT, RIGHT;
}
