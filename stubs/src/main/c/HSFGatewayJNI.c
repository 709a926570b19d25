/*
 * Stand-in for the native HSF engine library (libHSFGatewayJNI) that
 * com.brinera.hsf.core.HSFGatewayJNI loads: every native hands its request string,
 * with the native's name, to the Java stand-in engine hsfengine.HSFEngine in stubs/.
 * An exception the engine throws stays pending and so reaches the Java caller.
 */
#include <jni.h>

static jstring forward(JNIEnv *env, const char *name, jstring request)
{
    jclass engine = (*env)->FindClass(env, "hsfengine/HSFEngine");
    if (engine == NULL)
        return NULL;
    jmethodID call = (*env)->GetStaticMethodID(env, engine, "call",
        "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
    if (call == NULL)
        return NULL;
    jstring jname = (*env)->NewStringUTF(env, name);
    return (jstring) (*env)->CallStaticObjectMethod(env, engine, call, jname, request);
}

#define HSF_NATIVE(name) \
    JNIEXPORT jstring JNICALL Java_com_brinera_hsf_core_HSFGatewayJNI_##name(JNIEnv *env, jclass cls, jstring request) \
    { return forward(env, #name, request); }

HSF_NATIVE(CreateSession)
HSF_NATIVE(CloseSession)
HSF_NATIVE(GetSessionInfo)
HSF_NATIVE(EnumServers)
HSF_NATIVE(OpenServer)
HSF_NATIVE(EnumDatabases)
HSF_NATIVE(OpenDatabase)
HSF_NATIVE(EnumCubes)
HSF_NATIVE(OpenCube)
HSF_NATIVE(EnumEntities)
HSF_NATIVE(OpenEntity)
HSF_NATIVE(SmartViewXml)
HSF_NATIVE(EnumReports)
HSF_NATIVE(GetFormSlice)
HSF_NATIVE(GetFormSliceReport)
HSF_NATIVE(EnumConsolidations)
HSF_NATIVE(ListReports)
HSF_NATIVE(EnumOpenedEntities)
HSF_NATIVE(EnumAccounts)
HSF_NATIVE(EnumCustomDimensions)
HSF_NATIVE(EnumCustomMembers)
HSF_NATIVE(EnumScenarios)
HSF_NATIVE(EnumTimePeriods)
HSF_NATIVE(EnumMeasures)
HSF_NATIVE(GetEntityDataCells)
HSF_NATIVE(SetEntityDataCells)
HSF_NATIVE(GetEntityLockInfo)
HSF_NATIVE(CloseServer)
HSF_NATIVE(CloseDatabase)
HSF_NATIVE(CloseAllEntities)
HSF_NATIVE(CloseEntity)
HSF_NATIVE(EnumBatches)
HSF_NATIVE(RunBatch)
HSF_NATIVE(RunConsolidation)
HSF_NATIVE(GetConsolidationStatus)
HSF_NATIVE(LoadEPMRegistryValues)
HSF_NATIVE(ExecuteECM)
HSF_NATIVE(ExecuteACM)
HSF_NATIVE(ProcessRequest)
