/*
 * Lists fixed port numbers, grouped by name prefix, with one constant per suffix in each group.
 * Every value is a const Int, so it is inlined into the code that uses it, and changing one means
 * recompiling that code. Nothing enforces uniqueness. Two groups share values, so a port number
 * alone may not identify the constant it came from.
 */
package com.talrolin

object CommonConstants {
    /**
     * The first values run from 5000 to 5009, with 5002 unused.
     */
    const val IW_PORT_DEV = 5000
    const val IW_PORT_GLI = 5001
    const val IW_PORT_QA2 = 5003
    const val IW_PORT_QA = 5004
    const val IW_PORT_INT = 5005
    const val IW_PORT_QA3 = 5006
    const val IW_PORT_INT1 = 5007
    const val IW_PORT_QA4 = 5008
    const val IW_PORT_GLI4 = 5009
    /**
     * From here the group moves to 5901–5928 and is out of numeric order; for example, 5915 comes
     * before 5912. Check the whole range before taking a new value.
     */
    const val IW_PORT_INT2 = 5906
    const val IW_PORT_QA5 = 5908
    const val IW_PORT_INT6 = 5909
    const val IW_PORT_QA6 = 5910
    const val IW_PORT_GLI6 = 5911
    const val IW_PORT_WISHBET = 5915
    const val IW_PORT_INT7 = 5912
    const val IW_PORT_QA7 = 5913
    const val IW_PORT_GLI7 = 5914
    const val IW_PORT_INT7WISHBET = 5916
    const val IW_PORT_DEMO = 5918
    const val IW_PORT_FLS = 5919
    const val IW_PORT_DEV2 = 5920
    const val IW_PORT_MGCWISHBET = 5921
    const val IW_PORT_INT8 = 5922
    const val IW_PORT_QA7WISHBET = 5923
    const val IW_PORT_GLI8 = 5924
    const val IW_PORT_QA9 = 5925
    const val IW_PORT_QA9WISHBET = 5926
    const val IW_PORT_DEV9 = 5927
    const val IW_PORT_GLI2 =  5928
    const val IW_PORT_DGE2 = 5905
    const val IW_PORT_ICE = 5902
    const val IW_PORT_QAH = 5903
    const val IW_PORT_MGC = 5904
    const val IW_PORT_GLI1 = 5907
    const val IW_PORT_DEMOWISHBET = 5917
    const val IW_PORT_MTS = 5901

    /**
     * Seven consecutive values, 5030 to 5036, in declaration order; 5037 is not assigned in this
     * file.
     */
    const val DELAWARE_NORTH_AR_PORT_DEV = 5030
    const val DELAWARE_NORTH_AR_PORT_GLI = 5031
    const val DELAWARE_NORTH_AR_PORT_PRO = 5032
    const val DELAWARE_NORTH_AR_PORT_UAT = 5033
    const val DELAWARE_NORTH_AR_PORT_QA =  5034
    const val DELAWARE_NORTH_AR_PORT_QA2 = 5035
    const val DELAWARE_NORTH_AR_PORT_UAT3 = 5036

    const val DELAWARE_NORTH_WV_PORT_DEV = 5020
    const val DELAWARE_NORTH_WV_PORT_GLI = 5021
    const val DELAWARE_NORTH_WV_PORT_PRO = 5022

    /**
     * This block runs from 5040 to 5053 in order, and the next block reuses its last four values.
     */
    const val BOYD_NV_PORT_DEV = 5040
    const val BOYD_NV_PORT_GLI = 5041
    const val BOYD_NV_PORT_PRO = 5042
    const val BOYD_NV_PORT_UAT = 5043
    const val BOYD_NV_PORT_QA2 = 5044
    const val BOYD_NV_PORT_QA3 = 5045
    const val BOYD_NV_PORT_GLI2 = 5046
    const val BOYD_NV_PORT_QA4 = 5047
    const val BOYD_NV_PORT_UAT2 = 5048
    const val BOYD_NV_PORT_QA6 = 5049
    const val BOYD_NV_PORT_UAT5 = 5050
    const val BOYD_NV_PORT_QA1 = 5051
    const val BOYD_NV_PORT_GLI1 = 5052
    const val BOYD_NV_PORT_GLI12 = 5053

    /**
     * The values 5050–5053 here equal the last four values above. The rest, 5054–5059 and 5062,
     * are listed out of numeric order.
     */
    const val RILOT_PORT_DEV = 5050
    const val RILOT_PORT_GLI = 5051
    const val RILOT_PORT_PRO = 5052
    const val RILOT_PORT_UAT = 5053
    const val RILOT_PORT_DEV2 = 5054
    const val RILOT_PORT_GLI3 = 5056
    const val RILOT_PORT_UAT2 = 5055
    const val RILOT_PORT_UAT3 = 5059
    const val RILOT_PORT_DEV3 = 5062
    const val RILOT_PORT_UAT4 = 5057
    const val RILOT_PORT_UAT5 = 5058


    const val PEARLRIVER_MS_PORT_QA3 = 5100
    const val PEARLRIVER_MS_PORT_UAT = 5101
    const val PEARLRIVER_MS_PORT_PRO = 5102
    const val PEARLRIVER_MS_PORT_UAT2 = 5103
    const val PEARLRIVER_MS_PORT_GLI5 = 5104

    /**
     * Declared out of order: 5011 comes before 5010, and 5015 before 5014.
     */
    const val CIRCA_COLORADO_PORT_GLI = 5011
    const val CIRCA_COLORADO_PORT_DEV = 5010
    const val CIRCA_COLORADO_PORT_PRO = 5012
    const val CIRCA_COLORADO_PORT_UAT = 5013
    const val CIRCA_COLORADO_PORT_UAT2 = 5015
    const val CIRCA_COLORADO_PORT_QA = 5014

    /**
     * Here PRO is 5071 and UAT is 5072, unlike the UAT-then-PRO pattern that most later blocks
     * follow.
     */
    const val SUPERBOOK_CO_PORT_QA = 5070
    const val SUPERBOOK_CO_PORT_UAT = 5072
    const val SUPERBOOK_CO_PORT_PRO = 5071
    const val SUPERBOOK_CO_PORT_DGE1 = 5073

    const val MAVERICK_CO_PORT_QA = 5080
    const val MAVERICK_CO_PORT_UAT = 5081
    const val MAVERICK_CO_PORT_PRO = 5082

    /**
     * Blocks from here to 5371 appear out of numeric order; for example, 5320 and 5330 come before
     * 5310.
     */
    const val ANGELOFTHEWINDS_WA_PORT_UAT = 5300

    const val MONARCH_ATLANTIS_NV_PORT_UAT = 5320
    const val MONARCH_ATLANTIS_NV_PORT_PRO = 5321
    const val MONARCH_CO_PORT_UAT = 5330
    const val MONARCH_CO_PORT_PRO = 5331

    const val QCASINO_IA_PORT_UAT = 5090
    const val QCASINO_IA_PORT_QA = 5091
    const val QCASINO_IA_PORT_PRO = 5092

    const val BM_NV_PORT_UAT = 5370
    const val BM_NV_PORT_PRO = 5371

    const val GOLDEN_NUGGET_NV_PORT_UAT = 5350
    const val GOLDEN_NUGGET_NV_PORT_PRO = 5351

    const val CL_MX_PORT_DEV2 = 5360

    const val SCARLETPEARL_MS_PORT_UAT = 5340
    const val SCARLETPEARL_MS_PORT_PRO = 5341

    const val PALACE_CASINO_MS_PORT_UAT = 5310
    const val PALACE_CASINO_MS_PORT_PRO = 5311

    /**
     * Most blocks from here put UAT at a multiple of ten and PRO one above it, such as 5130 and
     * 5131.
     */
    const val MEURELO_AZ_PORT_UAT = 5130
    const val MEURELO_AZ_PORT_PRO = 5131

    const val SUPERBOOK_AZ_PORT_UAT = 5140
    const val SUPERBOOK_AZ_PORT_PRO = 5141

    /**
     * Besides UAT and PRO, this block fills 5112–5116 with further suffixes.
     */
    const val SUPERBOOK_NJ_PORT_UAT = 5110
    const val SUPERBOOK_NJ_PORT_PRO = 5111
    const val SUPERBOOK_NJ_PORT_DGEDEV = 5112
    const val SUPERBOOK_NJ_PORT_DGE1 = 5113
    const val SUPERBOOK_NJ_PORT_DGEIN = 5114
    const val SUPERBOOK_NJ_PORT_DGE2 = 5115
    const val SUPERBOOK_NJ_PORT_DGE1WISHBET = 5116

    const val SNOQUALMIE_WA_PORT_UAT = 5120
    const val SNOQUALMIE_WA_PORT_PRO = 5121

    const val ONEIDA_WI_PORT_UAT = 5150
    const val ONEIDA_WI_PORT_PRO = 5151

    /**
     * WININ_PR_PORT_PRO, 5181, is the value that ClientConstants.WWW_PORT repeats.
     */
    const val WININ_PR_PORT_UAT = 5180
    const val WININ_PR_PORT_PRO = 5181

    const val TREASUREBAY_MS_PORT_UAT = 5190
    const val TREASUREBAY_MS_PORT_PRO = 5191


    const val SUPERBOOK_TN_PORT_UAT = 5160
    const val SUPERBOOK_TN_PORT_PRO = 5161

    const val SUPERBOOK_MD_PORT_UAT = 5260
    const val SUPERBOOK_MD_PORT_PRO = 5261

    const val SUPERBOOK_IA_PORT_UAT = 5200
    const val SUPERBOOK_IA_PORT_PRO = 5201

    /**
     * Single-constant blocks like this one leave the next port in their decade unassigned in this
     * file.
     */
    const val CIRCA_IL_PORT_UAT = 5220

    const val SUPERBOOK_OH_PORT_UAT = 5250
    const val SUPERBOOK_OH_PORT_PRO = 5251

    const val SUPERBOOK_IN_PORT_UAT = 5270

    const val SUPERBOOK_VA_PORT_UAT = 5280
    const val SUPERBOOK_VA_PORT_PRO = 5281

    const val NORTHERNQUEST_WA_PORT_UAT = 5240
    const val NORTHERNQUEST_WA_PORT_PRO = 5241
    const val NORTHERNQUEST_WA_PORT_UATWISHBET = 5242

    /**
     * Here 5231 is UAT2, so PRO moves to 5232.
     */
    const val COUSHATTA_LA_PORT_UAT = 5230
    const val COUSHATTA_LA_PORT_UAT2 = 5231
    const val COUSHATTA_LA_PORT_PRO = 5232
}
