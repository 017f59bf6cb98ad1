package hosts;

/**
 * Host of animations.
 */
public class AnimationHost {
}
