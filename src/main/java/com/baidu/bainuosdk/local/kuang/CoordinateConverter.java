/*
 * Converts a projected x/y point into latitude and longitude in degrees using piecewise polynomial
 * fits. The absolute y value picks one of six coefficient rows. The chosen row is applied to the
 * absolute coordinates, and the original signs are restored afterward. Only the conversion path is
 * driven by a method here; the second table is plain static data.
 */
package com.baidu.bainuosdk.local.kuang;

public class CoordinateConverter {

	/**
	 * Mutable x/y pair passed between the conversion steps; x is the horizontal value and y the
	 * vertical one.
	 */
	static class MercatorPoint {
		double x;
		double y;
	}

	/**
	 * Applies one ten-value row: x uses a linear term (indices 0 and 1), y uses a sixth-degree
	 * polynomial (indices 2 to 8) in tp, and index 9 scales y. For example, with row 3 and |y| =
	 * 5,000,000, tp = 5,000,000 / 4,482,777.06 ≈ 1.115.
	 */
	static MercatorPoint applyCoefficients(MercatorPoint point, double[] coefficients) {
		MercatorPoint result = new MercatorPoint();
		result.x = coefficients[0] + coefficients[1] * Math.abs(point.x);
		// Dividing by coefficients[9] normalizes y per row before the polynomial, so each row's
		// terms are evaluated on a value of similar size.
		double tp = Math.abs(point.y) / coefficients[9];
		result.y = coefficients[2] + coefficients[3] * tp + coefficients[4] * tp * tp + coefficients[5] * tp * tp * tp + coefficients[6] * tp * tp * tp * tp
				+ coefficients[7] * tp * tp * tp * tp * tp + coefficients[8] * tp * tp * tp * tp * tp * tp;

		// The fit is computed on magnitudes, so negative inputs reuse the same coefficients and
		// only their sign is put back here.
		result.x *= (point.x < 0 ? -1 : 1);
		result.y *= (point.y < 0 ? -1 : 1);
		return result;
	}

	/**
	 * Descending band limits on |y|, one per coefficient row; the final 0 acts as a catch-all for
	 * any positive |y|.
	 */
	static double[] latThresholds = new double[]{12890594.86, 8362377.87, 5591021, 3481989.83, 1678043.12, 0};
	/**
	 * Six descending values, the same count as the band tables.
	 */
	static double[] lowerBoundaries = new double[]{75000000, 60000000, 45000000, 30000000, 15000000, 0};
	/**
	 * Six rows of ten coefficients indexed in parallel with latThresholds; row i is used when |y|
	 * exceeds latThresholds[i] but no earlier limit.
	 */
	static double[][] toMercatorCoefficients = new double[][]{
			{1.410526172116255e-8, 0.00000898305509648872, -1.9939833816331, 200.9824383106796, -187.2403703815547, 91.6087516669843, -23.38765649603339,
					2.57121317296198, -0.03801003308653, 17337981.2},
			{-7.435856389565537e-9, 0.000008983055097726239, -0.78625201886289, 96.32687599759846, -1.85204757529826, -59.36935905485877, 47.40033549296737,
					-16.50741931063887, 2.28786674699375, 10260144.86},
			{-3.030883460898826e-8, 0.00000898305509983578, 0.30071316287616, 59.74293618442277, 7.357984074871, -25.38371002664745, 13.45380521110908,
					-3.29883767235584, 0.32710905363475, 6856817.37},
			{-1.981981304930552e-8, 0.000008983055099779535, 0.03278182852591, 40.31678527705744, 0.65659298677277, -4.44255534477492, 0.85341911805263,
					0.12923347998204, -0.04625736007561, 4482777.06},
			{3.09191371068437e-9, 0.000008983055096812155, 0.00006995724062, 23.10934304144901, -0.00023663490511, -0.6321817810242, -0.00663494467273,
					0.03430082397953, -0.00466043876332, 2555164.4},
			{2.890871144776878e-9, 0.000008983055095805407, -3.068298e-8, 7.47137025468032, -0.00000353937994, -0.02145144861037, -0.00001234426596,
					0.00010322952773, -0.00000323890364, 826088.5}
	};
	/**
	 * Reads longitude as x and latitude as y, clamps both, picks a band and builds the result as
	 * LatLng(polynomial y, linear x).
	 */
	public static LatLng convertToMercator(LatLng point) {
		MercatorPoint tp = new MercatorPoint();
		tp.x = point.getLongitude();
		tp.y = point.getLatitude();

		MercatorPoint tmp = new MercatorPoint();
		tmp.x = tp.x;
		// Clamps x to ±20037508.342 so the linear term stays within the covered range.
		if (tmp.x > 20037508.342) {
			tmp.x = 20037508.342;
		} else if (tmp.x < -20037508.342) {
			tmp.x = -20037508.342;
		}
		tmp.y = tp.y;
		// Moves y values closer to zero than 0.000001 out to ±0.000001, so that |y| is always
		// strictly greater than the last threshold of 0. At y = 0 the loop would otherwise find no
		// row and leave coefficients null.
		if (tmp.y < 0.000001 && tmp.y >= 0) {
			tmp.y = 0.000001;
		} else if (tmp.y < 0 && tmp.y > -0.000001) {
			tmp.y = -0.000001;
		} else if (tmp.y > 20037508.342) {
			tmp.y = 20037508.342;
		} else if (tmp.y < -20037508.342) {
			tmp.y = -20037508.342;
		}

		int i = 0;
		double[] coefficients = null;
		// The first threshold that |y| exceeds wins. For example, |y| = 5,000,000 fails
		// 12890594.86, 8362377.87 and 5591021, then passes 3481989.83, so row 3 is used.
		for (i = 0; i < 6; i++) {
			if (Math.abs(tmp.y) > latThresholds[i]) {
				coefficients = toMercatorCoefficients[i];
				break;
			}
		}
		MercatorPoint res = applyCoefficients(tmp, coefficients);
		// The swap is intentional: the polynomial output from y becomes the latitude and the
		// linear output from x becomes the longitude.
		LatLng result = new LatLng(res.y, res.x);
		return result;
	}
	
	/**
	 * Six rows laid out like the forward table: ten values each, where index 9 is the divisor
	 * applied to y.
	 */
	static double[][] fromMercatorCoefficients = new double[][]{

			{-0.0015702102444, 111320.7020616939, 1.704480524535203E15, -1.033898737604234E16, 2.611266785660388E16, -3.51496691766537E16, 2.659570071840392E16, -1.072501245418824E16, 1.800819912950474E15, 82.5},
			{0.0008277824516172526, 111320.7020463578, 6.477955746671607E08, -4.082003173641316E09, 1.077490566351142E10, -1.517187553151559E10, 1.205306533862167E10, -5.124939663577472E09, 9.133119359512032E08, 67.5},
			{0.00337398766765, 111320.7020202162, 4481351.045890365, -23393751.19931662, 79682215.47186455, -115964993.2797253, 97236711.15602145, -43661946.33752821, 8477230.501135234, 52.5},
			{0.00220636496208, 111320.7020209128, 51751.86112841131, 3796837.749470245, 992013.7397791013, -1221952.21711287, 1340652.697009075, -620943.6990984312, 144416.9293806241, 37.5},
			{-0.0003441963504368392, 111320.7020576856, 278.2353980772752, 2485758.690035394, 6070.750963243378, 54821.18345352118, 9540.606633304236, -2710.55326746645, 1405.483844121726, 22.5},
			{-0.0003218135878613132, 111320.7020701615, 0.00369383431289, 823725.6402795718, 0.46104986909093, 2351.343141331292, 1.58060784298199, 8.77738589078284, 0.37238884252424, 7.45}
	};
	
}
