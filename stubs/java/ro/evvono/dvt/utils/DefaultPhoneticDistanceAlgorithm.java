// Stand-in for the IDE core that loads this plug-in, which cannot be had: the default phonetic distance.
package ro.evvono.dvt.utils;

public class DefaultPhoneticDistanceAlgorithm implements IPhoneticDistanceAlgorithm {
}
