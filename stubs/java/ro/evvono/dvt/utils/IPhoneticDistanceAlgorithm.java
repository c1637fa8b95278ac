// Stand-in for the IDE core that loads this plug-in, which cannot be had: a phonetic distance.
package ro.evvono.dvt.utils;

public interface IPhoneticDistanceAlgorithm {
}
